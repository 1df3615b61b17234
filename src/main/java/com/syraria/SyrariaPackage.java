/*
 * Registers the app's own native modules and live-video view managers with React Native. It also
 * passes the React context to RNUtils, so IM events can be sent to JS. RNUtils has no context
 * until React Native asks this package for its modules.
 */
package com.syraria;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.netease.nim.uikit.RNUtils;
import com.syraria.live.live_playback.YKPlayManager;
import com.syraria.live.live_pull.PullManager;
import com.syraria.live.live_push.PushManager;
import com.syraria.update.rn.UpdateModule;
import com.syraria.video.rn.UGCModule;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own modules and views whose constructors are public.
 */
public class SyrariaPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        // Each call replaces the stored context, so RNUtils always uses the context of the latest
        // module creation.
        RNUtils.setReactContext(reactContext);
        modules.add(new UpdateModule(reactContext));
        modules.add(new UGCModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> managers = new ArrayList<>();
        // View managers are created anew on each call and take no context.
        managers.add(new YKPlayManager());
        managers.add(new PullManager());
        managers.add(new PushManager());
        return managers;
    }
}
