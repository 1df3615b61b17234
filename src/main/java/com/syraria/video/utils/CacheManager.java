package com.syraria.video.utils;

import android.content.Context;

import java.io.File;

public class CacheManager {

    /**
     * The cache folder for one type of file (1: video covers), created if needed, without a trailing
     * "/". It is on external storage when that is available.
     */
    public static String getTyleCachePath(Context context, int type) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(base, "type" + type);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
