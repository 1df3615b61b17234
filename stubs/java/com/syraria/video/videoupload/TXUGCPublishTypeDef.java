// Stand-in for the VOD upload client's types (TXUGCPublishTypeDef): what to publish, the result and the
// listener.
package com.syraria.video.videoupload;

/**
 * Declares only the parameters, result fields and listener calls that TXUGCPublish in this package
 * uses.
 */
public class TXUGCPublishTypeDef {
    public static final int PUBLISH_RESULT_OK = 0;
    public static final int PUBLISH_RESULT_SIGNATURE_EMPTY = 1;
    public static final int PUBLISH_RESULT_FILE_NOT_FOUND = 2;
    public static final int PUBLISH_RESULT_STORE_FAILED = 3;

    public static class TXPublishParam {
        public String signature;
        public String videoPath;
        public String coverPath;
    }

    public static class TXPublishResult {
        public int retCode;
        public String descMsg;
        public String videoId;
        public String videoURL;
        public String coverURL;

        @Override
        public String toString() {
            return "TXPublishResult{retCode=" + retCode + ", descMsg=" + descMsg + ", videoId=" + videoId
                    + ", videoURL=" + videoURL + ", coverURL=" + coverURL + "}";
        }
    }

    public interface ITXVideoPublishListener {
        void onPublishProgress(long uploadBytes, long totalBytes);

        void onPublishComplete(TXPublishResult result);
    }
}
