/*
 * Carries the outcome of the record or choose screens to UGCModule through EventBus: either a
 * cancel flag, or the video and cover paths plus a source value. UGCModule.onMessageEvent checks
 * isCancel first, so the paths are ignored whenever cancel is true.
 */
package com.syraria.video.rn;

public class RecoderEventMsg {
    private String videoPath;

    private String coverPath;

    /**
     * Holds a source value; UGCModule defines 1 for recording and 2 for choosing.
     */
    private int videoFrom;
    private boolean cancel;

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public RecoderEventMsg(boolean cancel, String videoPath, String coverPath, int videoFrom) {
        this.cancel=cancel;
        this.videoPath = videoPath;
        this.coverPath = coverPath;
        this.videoFrom = videoFrom;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public int getVideoFrom() {
        return videoFrom;
    }

    public void setVideoFrom(int videoFrom) {
        this.videoFrom = videoFrom;
    }
}
