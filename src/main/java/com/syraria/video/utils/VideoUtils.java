package com.syraria.video.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;

import java.io.IOException;

public class VideoUtils {

    /**
     * The video's first frame, scaled down to fit 96 pixels for MediaStore.Images.Thumbnails.MICRO_KIND
     * or 512 for the other kinds (MINI_KIND); null when no frame can be read.
     */
    public static Bitmap createVideoThumbnail(String videoPath, int kind) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap frame;
        try {
            retriever.setDataSource(videoPath);
            frame = retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
                // nothing held
            }
        }
        if (frame == null) {
            return null;
        }
        int max = kind == MediaStore.Images.Thumbnails.MICRO_KIND ? 96 : 512;
        float scale = max / (float) Math.max(frame.getWidth(), frame.getHeight());
        if (scale >= 1) {
            return frame;
        }
        return Bitmap.createScaledBitmap(frame, Math.round(frame.getWidth() * scale),
                Math.round(frame.getHeight() * scale), true);
    }
}
