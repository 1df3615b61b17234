package com.netease.nim.uikit;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * Sends IM events to JavaScript through the React context the app's package hands on. IM observers
 * can fire before React Native is up, so without an active context nothing is sent.
 */
public class RNUtils {

    private static ReactContext reactContext;

    public static void setReactContext(ReactContext context) {
        reactContext = context;
    }

    public static void sendEvent(String eventName, Object params) {
        if (reactContext == null || !reactContext.hasActiveCatalystInstance()) return;
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }
}
