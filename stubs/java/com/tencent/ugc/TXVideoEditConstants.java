// Stand-in for LiteAV's editing types (TXVideoEditConstants): the media info TXVideoInfoReader fills in
// and the result TXVideoEditer reports.
package com.tencent.ugc;

public class TXVideoEditConstants {
    public static final int VIDEO_COMPRESSED_720P = 3;

    public static class TXVideoInfo {
        /** Milliseconds. */
        public long duration;
        /** Bytes. */
        public long fileSize;
        /** Kilobits per second. */
        public int bitrate;
        public int width;
        public int height;
    }

    public static class TXGenerateResult {
        /** 0 on success. */
        public int retCode;
        public String descMsg;
    }
}
