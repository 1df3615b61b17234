package com.syraria.update;

import android.content.Context;

/**
 * Holds the application context; MainApplication calls init first.
 */
public class Utils {

    private static Context context;

    public static void init(Context context) {
        Utils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
