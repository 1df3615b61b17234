// Stand-in for LiteAV's short-video recorder (TXUGCRecord): no camera or codec. While recording it reports
// the elapsed time every 100 ms on the main looper; stopRecord writes the video file (a line giving the
// recorded length, there being no frames) and the cover, a JPEG of a blank 9:16 frame at the set
// resolution, then reports the result.
package com.tencent.ugc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class TXUGCRecord {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TXRecordCommon.ITXVideoRecordListener mListener;
    private int mResolution;
    private String mVideoPath;
    private String mCoverPath;
    /** Uptime when recording started, or -1 when not recording. */
    private long mStartedAt = -1;

    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(this, 100);
            if (mListener != null) {
                mListener.onRecordProgress(SystemClock.uptimeMillis() - mStartedAt);
            }
        }
    };

    public TXUGCRecord(Context context) {
    }

    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener listener) {
        mListener = listener;
    }

    /** The resolution level: 2 gives a 540-pixel wide frame, others 720. */
    public void setVideoResolution(int resolution) {
        mResolution = resolution;
    }

    /** 0 when recording starts, -1 when it is already recording. */
    public int startRecord(String videoPath, String coverPath) {
        if (mStartedAt >= 0) {
            return -1;
        }
        mVideoPath = videoPath;
        mCoverPath = coverPath;
        mStartedAt = SystemClock.uptimeMillis();
        mHandler.post(mProgress);
        return 0;
    }

    /** 0 when a recording was stopped (its result goes to the listener), -1 when none was running. */
    public int stopRecord() {
        if (mStartedAt < 0) {
            return -1;
        }
        mHandler.removeCallbacks(mProgress);
        long duration = SystemClock.uptimeMillis() - mStartedAt;
        mStartedAt = -1;
        TXRecordCommon.TXRecordResult result = new TXRecordCommon.TXRecordResult();
        int width = mResolution == 2 ? 540 : 720;
        Bitmap frame = Bitmap.createBitmap(width, width * 16 / 9, Bitmap.Config.RGB_565);
        try (FileOutputStream video = new FileOutputStream(mVideoPath);
             FileOutputStream cover = new FileOutputStream(mCoverPath)) {
            video.write(("recorded " + duration + " ms\n").getBytes(StandardCharsets.UTF_8));
            frame.compress(Bitmap.CompressFormat.JPEG, 80, cover);
            result.videoPath = mVideoPath;
            result.coverPath = mCoverPath;
        } catch (IOException e) {
            result.retCode = -1;
            result.descMsg = "录制失败: " + e.getMessage();
        }
        if (mListener != null) {
            mListener.onRecordComplete(result);
        }
        return 0;
    }
}
