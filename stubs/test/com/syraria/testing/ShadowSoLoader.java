// Stand-in for React Native's SoLoader on a desktop JVM, where no Android .so can be loaded.
package com.syraria.testing;

import android.content.Context;
import com.facebook.soloader.SoFileLoader;
import com.facebook.soloader.SoLoader;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Under Robolectric ApplicationInfo.nativeLibraryDir is null, so SoLoader.init() throws a
 * NullPointerException (ApplicationSoSource), and no React Native .so can be loaded on a desktop
 * JVM anyway. Make init a no-op and loadLibrary a successful no-op, so that static initialisers of
 * JNI-backed classes (ReactBridge.staticInit via NativeArray/NativeMap, e.g. when a
 * java.lang.reflect.Proxy of CatalystInstance is created) pass; calling an actual native method
 * still fails with UnsatisfiedLinkError.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {
    @Implementation
    protected static void init(Context context, boolean nativeExopackage) {}

    @Implementation
    protected static void init(Context context, int flags) {}

    @Implementation
    protected static void init(Context context, int flags, SoFileLoader loader) {}

    @Implementation
    protected static void init(Context context, int flags, SoFileLoader loader, String[] denyList) {}

    @Implementation
    protected static boolean loadLibrary(String shortName) {
        return true;
    }

    @Implementation
    protected static boolean loadLibrary(String shortName, int loadFlags) {
        return true;
    }
}
