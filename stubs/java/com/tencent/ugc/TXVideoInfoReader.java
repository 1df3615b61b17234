// Stand-in for LiteAV's media info reader (TXVideoInfoReader): the file's real size, and the duration,
// frame size and bitrate MediaMetadataRetriever reads from it.
package com.tencent.ugc;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class TXVideoInfoReader {
    private static final TXVideoInfoReader sInstance = new TXVideoInfoReader();

    public static TXVideoInfoReader getInstance() {
        return sInstance;
    }

    /** Null when there is no such file; what the retriever can't read stays 0. */
    public TXVideoEditConstants.TXVideoInfo getVideoFileInfo(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        TXVideoEditConstants.TXVideoInfo info = new TXVideoEditConstants.TXVideoInfo();
        info.fileSize = file.length();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            info.duration = read(retriever, MediaMetadataRetriever.METADATA_KEY_DURATION);
            info.width = (int) read(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            info.height = (int) read(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            long bitsPerSecond = read(retriever, MediaMetadataRetriever.METADATA_KEY_BITRATE);
            // Without a bitrate in the metadata, the average: bits per millisecond are kilobits per second.
            info.bitrate = (int) (bitsPerSecond > 0 ? bitsPerSecond / 1000
                    : info.duration > 0 ? info.fileSize * 8 / info.duration : 0);
        } catch (RuntimeException e) {
            // not readable as media: only the size is known
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
                // nothing held
            }
        }
        return info;
    }

    private static long read(MediaMetadataRetriever retriever, int key) {
        String value = retriever.extractMetadata(key);
        return TextUtils.isEmpty(value) ? 0 : Long.parseLong(value);
    }
}
