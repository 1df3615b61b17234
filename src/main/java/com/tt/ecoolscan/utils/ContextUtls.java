package com.tt.ecoolscan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.facebook.react.bridge.ReactContext;

public class ContextUtls {
    /**
     * The activity behind a view: a React context's current activity, or the first activity in the
     * chain of wrapped contexts. Null when there is none.
     */
    public static Activity getActivityFromView(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (context instanceof ReactContext && ((ReactContext) context).getCurrentActivity() != null) {
                return ((ReactContext) context).getCurrentActivity();
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
