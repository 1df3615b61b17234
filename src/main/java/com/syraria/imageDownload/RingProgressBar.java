/*
 * A custom view that draws from two fields written by setProgress. The constructor scales the
 * stroke width and text size by screen density, so the ring looks the same on any screen. onDraw
 * paints a translucent white full ring as the track, then a green arc for the progress, then the
 * text.
 */
package com.syraria.imageDownload;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise from the top to the given percent, with a text in its centre. setProgress
 * only stores the values and redraws through postInvalidate, so any thread may call it.
 */
public class RingProgressBar extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * volatile, so a value written on a worker thread is seen by onDraw on the UI thread.
     */
    private volatile int percent;
    private volatile String text = "";

    public RingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
    }

    public void setProgress(int percent, String text) {
        // Clamped to the range 0 to 100, so 150 becomes 100 and -5 becomes 0, and the sweep never
        // passes a full circle.
        this.percent = Math.max(0, Math.min(100, percent));
        this.text = text;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by half the stroke width so the stroke, which is centred on the edge,
        // is not clipped; at density 2 the stroke is 8 px and the inset is 4 px.
        float half = ringPaint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        ringPaint.setColor(0x55FFFFFF);
        canvas.drawOval(oval, ringPaint);
        ringPaint.setColor(0xFF4CD964);
        // -90 degrees starts at the top. Each percent is 3.6 degrees, so 25 sweeps 90 degrees
        // clockwise.
        canvas.drawArc(oval, -90, percent * 3.6f, false, ringPaint);
        if (text != null) {
            // Ascent is negative, so subtracting half of ascent plus descent moves the baseline
            // down and centres the text vertically.
            float baseline = getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2;
            canvas.drawText(text, getWidth() / 2f, baseline, textPaint);
        }
    }
}
