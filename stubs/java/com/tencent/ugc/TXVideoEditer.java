// Stand-in for LiteAV's video editor (TXVideoEditer): no codec. generateVideo writes the output from the
// loaded file's bytes on a worker thread (the cut range, rotation and quality are not applied to them),
// reporting progress by the bytes written and then the result to the generate listener.
package com.tencent.ugc;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TXVideoEditer {
    public interface TXVideoGenerateListener {
        void onGenerateProgress(float progress);

        void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result);
    }

    private String mVideoPath;
    private volatile TXVideoGenerateListener mListener;

    public TXVideoEditer(Context context) {
    }

    /** 0 once the file is loaded; -100003 (unsupported format) when it can't be read as a video. */
    public int setVideoPath(String path) {
        TXVideoEditConstants.TXVideoInfo info = TXVideoInfoReader.getInstance().getVideoFileInfo(path);
        if (info == null || info.duration <= 0) {
            return -100003;
        }
        mVideoPath = path;
        return 0;
    }

    public void setCutFromTime(long startTime, long endTime) {
    }

    public void setRenderRotation(int rotation) {
    }

    public void setVideoGenerateListener(TXVideoGenerateListener listener) {
        mListener = listener;
    }

    /** Frees the editor: no codec is held here, and nothing more is reported to the listener. */
    public void release() {
        mListener = null;
    }

    public void generateVideo(int videoCompressed, final String videoOutputPath) {
        final File input = new File(mVideoPath);
        new Thread(new Runnable() {
            @Override
            public void run() {
                TXVideoEditConstants.TXGenerateResult result = new TXVideoEditConstants.TXGenerateResult();
                try (InputStream in = new FileInputStream(input); OutputStream out = new FileOutputStream(videoOutputPath)) {
                    byte[] buffer = new byte[64 * 1024];
                    long written = 0;
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        written += n;
                        TXVideoGenerateListener listener = mListener;
                        if (listener != null) {
                            listener.onGenerateProgress(written / (float) input.length());
                        }
                    }
                    result.descMsg = "generate succeeded";
                } catch (IOException e) {
                    result.retCode = -1;
                    result.descMsg = "视频生成失败: " + e.getMessage();
                }
                TXVideoGenerateListener listener = mListener;
                if (listener != null) {
                    listener.onGenerateComplete(result);
                }
            }
        }).start();
    }
}
