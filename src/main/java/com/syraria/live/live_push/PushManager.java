/*
 * Exposes a native push view to React Native. Each JS prop is forwarded unchanged to the matching
 * PushView setter, and views are built against the current activity. One native event is published
 * for JS to listen to. React Native calls createViewInstance once per mounted component, then
 * calls the prop setters whenever props change, in whatever order they arrive.
 */
package com.syraria.live.live_push;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

import javax.annotation.Nullable;

public class PushManager extends SimpleViewManager<PushView> {
    @Override
    protected PushView createViewInstance(ThemedReactContext themedReactContext) {
        // getCurrentActivity returns null when no activity is attached, so PushView may receive a
        // null activity here.
        return new PushView(themedReactContext, themedReactContext.getCurrentActivity());
    }

    @ReactProp(name = "pushUrl")
    public void setPushUrl(PushView view, String url) {
        view.setPushUrl(url);
    }

    @ReactProp(name = "startPush")
    public void setStartPush(PushView view, Boolean startPush) {
        view.setStartPush(startPush);
    }

    @ReactProp(name = "switchCamera")
    public void setSwitchCamera(PushView view, Boolean switchCamera) {
        view.setSwitchCamera(switchCamera);
    }

    @ReactProp(name = "isBeauty")
    public void setBeauty(PushView view, Boolean isBeauty) {
        view.setBeauty(isBeauty);
    }

    @ReactProp(name = "showLog")
    public void setShowLog(PushView view, Boolean showLog) {
        view.setShowLog(showLog);
    }

    @ReactProp(name = "isMute")
    public void setIsMute(PushView view, Boolean isMute) {
        view.setIsMute(isMute);
    }

    @ReactProp(name = "bitrate")
    public void setVideoBitrate(PushView view, int bitrate) {
        view.setVideoBitrate(bitrate);
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        // Registering the event as bubbling lets JS handle it on this view or on any ancestor.
        return MapBuilder.<String, Object>builder()
                //该事件的原生名称是onPushEvent  关联  js层的onPushStatusChange属性
                .put("onPushEvent", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onPushStatusChange")))
                .build();

    }

    @Override
    public String getName() {
        // JS must request the native component by exactly this name.
        return "YKPushView";
    }

}
