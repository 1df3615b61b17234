// Stand-in for React Native's native Arguments factory on the JS host side (its JNI maps cannot load on a desktop JVM).
package com.syraria.testing;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Arguments.createMap()/createArray() build WritableNativeMap/Array, whose static initializer
 * loads libreactnativejni.so via SoLoader; that cannot work on a desktop JVM. Return the pure-Java
 * implementations instead. Registering this in robolectric.properties (shadows=...) also makes
 * Robolectric instrument com.facebook.react.bridge.Arguments (it is not instrumented otherwise).
 */
@Implements(Arguments.class)
public class ShadowArguments {
    @Implementation
    protected static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    @Implementation
    protected static WritableArray createArray() {
        return new JavaOnlyArray();
    }
}
