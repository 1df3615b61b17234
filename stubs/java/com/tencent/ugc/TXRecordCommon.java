// Stand-in for LiteAV's recording types (TXRecordCommon): the recorder's listener and result.
package com.tencent.ugc;

public class TXRecordCommon {
    public interface ITXVideoRecordListener {
        void onRecordProgress(long milliSecond);

        void onRecordComplete(TXRecordResult result);
    }

    public static class TXRecordResult {
        /** 0 on success. */
        public int retCode;
        public String descMsg;
        public String videoPath;
        public String coverPath;
    }
}
