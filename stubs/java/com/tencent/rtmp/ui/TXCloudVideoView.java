// Stand-in for LiteAV's video view (TXCloudVideoView): no renderer, a black frame the players and the
// pusher are bound to, with a text overlay for the pusher's log that showLog shows or hides.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TXCloudVideoView extends FrameLayout {
    private final TextView logView;

    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        logView = new TextView(context);
        logView.setTextColor(Color.WHITE);
        logView.setVisibility(GONE);
        addView(logView);
    }

    public void showLog(boolean show) {
        logView.setVisibility(show ? VISIBLE : GONE);
    }

    /** Adds a line to the log overlay (the stand-in pusher writes its events and settings here). */
    public void appendLog(String line) {
        logView.append(line + "\n");
    }

    public void onDestroy() {
        logView.setText("");
    }
}
