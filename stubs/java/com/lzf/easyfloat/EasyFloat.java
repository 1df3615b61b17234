// Stand-in for EasyFloat 1.x (com.lzf.easyfloat): shows the given layout in one app-wide overlay window
// (TYPE_APPLICATION_OVERLAY, which needs the overlay permission) at the given gravity and offsets.
package com.lzf.easyfloat;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnInvokeView;

public class EasyFloat {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static WindowManager windowManager;
    private static View appFloat;

    public static Builder with(Activity activity) {
        return new Builder(activity.getApplicationContext());
    }

    /** Removes the app float, if one shows; any thread may call it. */
    public static void dismissAppFloat() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (appFloat != null) {
                    windowManager.removeView(appFloat);
                    appFloat = null;
                }
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static class Builder {
        private final Context context;
        private int gravity = Gravity.TOP | Gravity.START;
        private int offsetX;
        private int offsetY;
        private int layoutId;
        private OnInvokeView invokeView;

        Builder(Context context) {
            this.context = context;
        }

        /** ALL_TIME, the one pattern here: the float is an application overlay above every screen. */
        public Builder setShowPattern(ShowPattern showPattern) {
            return this;
        }

        /** The float here is not dragged, so it never snaps to a side. */
        public Builder setSidePattern(SidePattern sidePattern) {
            return this;
        }

        /** Offsets point right and down from the edges the gravity names. */
        public Builder setGravity(int gravity, int offsetX, int offsetY) {
            this.gravity = gravity;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            return this;
        }

        public Builder setLayout(int layoutId, OnInvokeView invokeView) {
            this.layoutId = layoutId;
            this.invokeView = invokeView;
            return this;
        }

        /** Replaces the app float with a new one; runs on the main thread. */
        public void show() {
            dismissAppFloat();
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    View view = LayoutInflater.from(context).inflate(layoutId, null);
                    if (invokeView != null) {
                        invokeView.invoke(view);
                    }
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                            Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                                    : WindowManager.LayoutParams.TYPE_PHONE,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                    int absolute = Gravity.getAbsoluteGravity(gravity,
                            context.getResources().getConfiguration().getLayoutDirection());
                    params.gravity = absolute;
                    params.x = (absolute & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT ? -offsetX : offsetX;
                    params.y = (absolute & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? -offsetY : offsetY;
                    windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    windowManager.addView(view, params);
                    appFloat = view;
                }
            });
        }
    }
}
