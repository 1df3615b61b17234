package com.syraria.utils;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtil {
    /**
     * Runs the runnable on the main thread.
     */
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
