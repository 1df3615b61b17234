// Stand-in for LiteAV's pusher settings (TXLivePushConfig): only the video bitrate is set.
package com.tencent.rtmp;

public class TXLivePushConfig {
    int videoBitrate;

    /** In kbps. */
    public void setVideoBitrate(int videoBitrate) {
        this.videoBitrate = videoBitrate;
    }
}
