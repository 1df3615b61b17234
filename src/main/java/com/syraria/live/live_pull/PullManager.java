/*
 * Registers the React Native view "YKPullView". Each instance wraps a PullView for live stream
 * playback. The "playUrl" prop is passed to that view to start playing, and native "onPullEvent"
 * events reach JavaScript as the bubbling "onPushStatusChange" prop.
 */
package com.syraria.live.live_pull;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

import javax.annotation.Nullable;

public class PullManager extends SimpleViewManager<PullView> {
    @Override
    protected PullView createViewInstance(ThemedReactContext reactContext) {

        return new PullView(reactContext,reactContext.getCurrentActivity());
    }

    @ReactProp(name ="playUrl")
    public void setPlayUrl(PullView view, String url) {
        view.setPlayUrl(url);
    }


    @Nullable
    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        // The key must equal the name PullView passes to receiveEvent, or its events have no JS
        // prop.
        return MapBuilder.<String, Object>builder()
                .put(
                        "onPullEvent",
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onPushStatusChange")))
                .build();
    }

    @Override
    public String getName() {
        return "YKPullView";
    }
}
