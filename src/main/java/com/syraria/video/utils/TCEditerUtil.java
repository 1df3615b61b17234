package com.syraria.video.utils;

import android.os.Environment;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class TCEditerUtil {
    private static final AtomicInteger sCount = new AtomicInteger();

    /** A new .mp4 path in the TXUGC folder on external storage, for a recorded or edited video. */
    public static String generateVideoPath() {
        File dir = new File(Environment.getExternalStorageDirectory(), "TXUGC");
        dir.mkdirs();
        return new File(dir, "TXVideo_" + System.currentTimeMillis() + "_" + sCount.incrementAndGet() + ".mp4").getPath();
    }
}
