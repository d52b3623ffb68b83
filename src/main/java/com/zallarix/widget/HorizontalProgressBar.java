/*
 * Custom view that paints a grey track, then a fill whose width is the progress percent of the
 * view width, with a line of text vertically centred on top. Each setter null-guards or clamps its
 * input and invalidates, so the next onDraw uses the new value.
 */
package com.zallarix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar filled to its progress (0..100) with a text on it, as a vote option shows its share.
 */
public class HorizontalProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private int progress;

    public HorizontalProgressBar(Context context) {
        this(context, null);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0xFFEEEEEE);
        fillPaint.setColor(0xFFB2E6CC);
        textPaint.setColor(0xFF333333);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped to 0..100, so setProgress(150) draws a full bar and setProgress(-5) an empty
        // one.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 36dp of height, but resolveSize lets an exact or smaller parent limit win; the
        // width takes whatever size the parent offers.
        int height = (int) (36 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), trackPaint);
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), fillPaint);
        // Baseline that centres the text, where ascent is negative: with height 100, ascent -20
        // and descent 5, the baseline is (100 + 20 - 5) / 2 = 57.5.
        float y = (getHeight() - textPaint.ascent() - textPaint.descent()) / 2;
        canvas.drawText(text, getPaddingLeft() + 10 * getResources().getDisplayMetrics().density, y, textPaint);
    }
}
