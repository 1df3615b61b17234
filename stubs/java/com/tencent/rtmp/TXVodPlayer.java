// Stand-in for LiteAV's on-demand player (TXVodPlayer): no decoder or renderer. It reads the media's real
// duration with MediaMetadataRetriever and, on the main looper as playback time passes, reports begin
// (2004), progress (2005) every half second, end (2006), or file not found (-2303) when it can't be read.
package com.tencent.rtmp;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class TXVodPlayer {
    private static final long PROGRESS_INTERVAL_MS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progress = this::reportProgress;
    private ITXVodPlayListener listener;
    private boolean autoPlay = true;
    private boolean loaded;
    private boolean begun;
    private long durationMs;
    /** Position when playback last resumed or was sought; the clock runs from resumedAt. */
    private long positionMs;
    /** Uptime when playback last resumed, or -1 while paused or stopped. */
    private long resumedAt = -1;

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void enableHardwareDecode(boolean enable) {
    }

    public void setRenderMode(int mode) {
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** 0 once the media is being opened (a failure is reported as an event), -1 for an empty url. */
    public int startPlay(String url) {
        stopPlay(true);
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        durationMs = readDurationMs(url);
        if (durationMs < 0) {
            handler.post(() -> report(TXLiveConstants.PLAY_ERR_FILE_NOT_FOUND,
                    TXLiveConstants.event("File not found or unreadable: " + url)));
            return 0;
        }
        loaded = true;
        if (autoPlay) {
            resume();
        }
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        handler.removeCallbacksAndMessages(null);
        loaded = false;
        begun = false;
        positionMs = 0;
        resumedAt = -1;
        return 0;
    }

    public void pause() {
        if (isPlaying()) {
            positionMs = currentMs();
            resumedAt = -1;
            handler.removeCallbacks(progress);
        }
    }

    public void resume() {
        if (!loaded || isPlaying()) {
            return;
        }
        resumedAt = SystemClock.uptimeMillis();
        if (!begun) {
            begun = true;
            handler.post(() -> report(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, TXLiveConstants.event("Playback began")));
        }
        handler.post(progress);
    }

    public boolean isPlaying() {
        return resumedAt >= 0;
    }

    public void seek(float seconds) {
        positionMs = Math.max(0, Math.min(durationMs, (long) (seconds * 1000)));
        if (isPlaying()) {
            resumedAt = SystemClock.uptimeMillis();
        }
    }

    private long currentMs() {
        long played = isPlaying() ? SystemClock.uptimeMillis() - resumedAt : 0;
        return Math.min(durationMs, positionMs + played);
    }

    private void reportProgress() {
        long now = currentMs();
        Bundle param = TXLiveConstants.event("Playing");
        param.putInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS, (int) now);
        param.putInt(TXLiveConstants.EVT_PLAY_DURATION_MS, (int) durationMs);
        param.putInt(TXLiveConstants.EVT_PLAYABLE_DURATION_MS, (int) durationMs);
        report(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, param);
        if (now >= durationMs) {
            stopPlay(false);
            report(TXLiveConstants.PLAY_EVT_PLAY_END, TXLiveConstants.event("Playback ended"));
        } else if (isPlaying()) {
            handler.postDelayed(progress, PROGRESS_INTERVAL_MS);
        }
    }

    private void report(int event, Bundle param) {
        if (listener != null) {
            listener.onPlayEvent(this, event, param);
        }
    }

    /** The duration in milliseconds, or -1 when the file is missing or the media can't be read. */
    private static long readDurationMs(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                retriever.setDataSource(url, new HashMap<>());
            } else {
                String path = url.startsWith("file://") ? Uri.parse(url).getPath() : url;
                if (!new File(path).isFile()) {
                    return -1;
                }
                retriever.setDataSource(path);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? -1 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return -1;
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
                // nothing held
            }
        }
    }
}
