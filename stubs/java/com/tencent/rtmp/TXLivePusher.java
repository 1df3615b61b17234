// Stand-in for LiteAV's live pusher (TXLivePusher): no camera, encoder or RTMP connection. It keeps the
// settings it is given, writes them to the preview's log, and reports push events on the main looper:
// camera opened (1003) on preview, then connected (1001) and push begun (1002) for an rtmp:// url, or
// invalid address (-1313) for any other url.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePushListener listener;
    private TXCloudVideoView preview;
    private boolean pushing;
    private boolean frontCamera = true;

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
        log("video bitrate " + config.videoBitrate + " kbps");
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    public void startCameraPreview(TXCloudVideoView view) {
        if (preview == null) {
            report(TXLiveConstants.PUSH_EVT_OPEN_CAMERA_SUCC, (frontCamera ? "front" : "back") + " camera opened");
        }
        preview = view;
    }

    public void stopCameraPreview(boolean clearLastFrame) {
        preview = null;
    }

    /** 0 when pushing starts, -1 for an url that isn't rtmp://. */
    public int startPusher(String url) {
        if (url == null || !url.startsWith("rtmp://")) {
            report(TXLiveConstants.PUSH_ERR_INVALID_ADDRESS, "invalid push address: " + url);
            return -1;
        }
        pushing = true;
        report(TXLiveConstants.PUSH_EVT_CONNECT_SUCC, "connected to " + url);
        report(TXLiveConstants.PUSH_EVT_PUSH_BEGIN, "push began");
        return 0;
    }

    public void stopPusher() {
        handler.removeCallbacksAndMessages(null);
        if (pushing) {
            log("push stopped");
        }
        pushing = false;
    }

    public boolean isPushing() {
        return pushing;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
        log((frontCamera ? "front" : "back") + " camera");
    }

    public boolean setBeautyFilter(int style, int beautyLevel, int whitenessLevel, int ruddinessLevel) {
        log("beauty style " + style + ", levels " + beautyLevel + "/" + whitenessLevel + "/" + ruddinessLevel);
        return true;
    }

    public void setMute(boolean mute) {
        log(mute ? "muted" : "unmuted");
    }

    private void report(int event, String msg) {
        Bundle param = TXLiveConstants.event(msg);
        handler.post(() -> {
            log(event + " " + msg);
            if (listener != null) {
                listener.onPushEvent(event, param);
            }
        });
    }

    private void log(String line) {
        if (preview != null) {
            preview.appendLog(line);
        }
    }
}
