/*
 * Registers the React Native view "YKPlayView". Each instance wraps a YKPlayView built from the
 * themed context and its current activity. The "playUrl" prop is handed to that view to start
 * video playback, and native "onPlayEvent" events reach JavaScript as the bubbling
 * "onPlayStatusChange" prop.
 */
package com.syraria.live.live_playback;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

import javax.annotation.Nullable;

public class YKPlayManager extends SimpleViewManager<YKPlayView> {
    @Override
    protected YKPlayView createViewInstance(ThemedReactContext reactContext) {
        return new YKPlayView(reactContext,reactContext.getCurrentActivity());
    }

    @ReactProp(name ="playUrl")
    public void playUrl(YKPlayView view, String url) {
        view.setPlaybackPlayUrl(url);
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        // The key must equal the name YKPlayView passes to receiveEvent, or its events have no JS
        // prop.
        return MapBuilder.<String, Object>builder()
                .put(
                        "onPlayEvent",
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onPlayStatusChange")))
                .build();
    }

    @Override
    public String getName() {
        return "YKPlayView";
    }
}
