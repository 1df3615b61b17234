/*
 * Wraps a TXLivePusher and its preview view, with one setter for each setting; Boolean setters
 * treat null as false. Pushing depends on both pushUrl and mStartPush, and it starts when both are
 * set, in either order. mPushConfig is the single config object: setVideoBitrate changes it and
 * hands it to the pusher again. Pusher events go to JS under this view's id. Detaching from the
 * window stops the push, releases the pusher and preview, and sets both fields to null.
 */
package com.syraria.live.live_push;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.syraria.R;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Camera preview that pushes to the "pushUrl" stream while "startPush" is true, and forwards every push
 * event to JS as "onPushEvent".
 */
public class PushView extends LinearLayout implements ITXLivePushListener {
    private Activity activity;
    private TXCloudVideoView mView;
    private TXLivePusher mLivePusher;
    /**
     * Kept as a field so later changes update the same config before it is set on the pusher
     * again.
     */
    private TXLivePushConfig mPushConfig = new TXLivePushConfig();
    private String pushUrl = "";
    /**
     * Holds the requested state, not whether pushing has started; it stays true while the url is
     * still empty.
     */
    private boolean mStartPush = false;
    /**
     * Tracks whether the camera differs from the starting one, because switchCamera only toggles.
     */
    private boolean mCameraSwitched = false;

    public PushView(Context context, Activity activity) {
        super(context);
        this.activity = activity;
        View contentView = View.inflate(context, R.layout.push_view, this);
        mView = (TXCloudVideoView) contentView.findViewById(R.id.video_view);
        mLivePusher = new TXLivePusher(context);
        mLivePusher.setConfig(mPushConfig);
        mLivePusher.setPushListener(this);
    }

    public void setPushUrl(String url) {
        pushUrl = url;
        // A new url while pushing restarts the push on it.
        if (mStartPush) {
            startPush();
        }
    }

    public void setStartPush(Boolean startPush) {
        // Boolean.TRUE.equals makes null count as false instead of throwing on unboxing.
        mStartPush = Boolean.TRUE.equals(startPush);
        if (mStartPush) {
            startPush();
        } else {
            // Turning the push off also stops the camera preview, not only the stream.
            mLivePusher.stopPusher();
            mLivePusher.stopCameraPreview(true);
        }
    }

    private void startPush() {
        // The url may arrive after startPush; pushing starts once both are set.
        if (TextUtils.isEmpty(pushUrl)) {
            return;
        }
        // Stopping first lets a repeated call restart the push on the current url.
        mLivePusher.stopPusher();
        mLivePusher.startCameraPreview(mView);
        mLivePusher.startPusher(pushUrl);
    }

    /** true shows the camera facing away from the front one. */
    public void setSwitchCamera(Boolean switchCamera) {
        // Toggles only when the requested state differs from the tracked one; true, true, false
        // switches twice, not three times.
        if (Boolean.TRUE.equals(switchCamera) != mCameraSwitched) {
            mCameraSwitched = !mCameraSwitched;
            mLivePusher.switchCamera();
        }
    }

    public void setBeauty(Boolean isBeauty) {
        // Smooth style; levels run from 0 (off) to 9.
        int level = Boolean.TRUE.equals(isBeauty) ? 5 : 0;
        // One level goes to all three level arguments, so false sets each of them to 0.
        mLivePusher.setBeautyFilter(0, level, level, level);
    }

    public void setShowLog(Boolean showLog) {
        mView.showLog(Boolean.TRUE.equals(showLog));
    }

    public void setIsMute(Boolean isMute) {
        mLivePusher.setMute(Boolean.TRUE.equals(isMute));
    }

    /** In kbps. */
    public void setVideoBitrate(int bitrate) {
        // The new bitrate reaches the pusher only through the setConfig call that follows.
        mPushConfig.setVideoBitrate(bitrate);
        mLivePusher.setConfig(mPushConfig);
    }

    @Override
    public void onPushEvent(int event, Bundle param) {
        WritableMap eventInfo = Arguments.createMap();
        // param must be non-null. Only EVT_MSG and EVT_TIME are copied; other keys in the bundle
        // are dropped.
        eventInfo.putString("EVT_MSG", param.getString("EVT_MSG"));
        eventInfo.putString("EVT_TIME", param.getString("EVT_TIME"));

        WritableMap eventData = Arguments.createMap();
        // JS receives {code: event, event: {EVT_MSG, EVT_TIME}}.
        eventData.putInt("code", event);
        eventData.putMap("event", eventInfo);
        ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onPushEvent", eventData);
    }

    @Override
    public void onNetStatus(Bundle status) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mLivePusher != null) {
            // The listener is removed first so no event reaches a view that is going away.
            mLivePusher.setPushListener(null);
            mLivePusher.stopPusher();
            mLivePusher.stopCameraPreview(true);
            // Once these fields are null a second detach skips the cleanup, and setters that use
            // mLivePusher must not be called after detach.
            mLivePusher = null;
        }
        if (mView != null) {
            mView.onDestroy();
            mView = null;
        }
    }
}
