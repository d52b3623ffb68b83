/*
 * Draws a round "跳过" button: a black disc, a partly transparent white ring whose length follows
 * the progress value, and centered text. Centers and text position are computed in onMeasure and
 * reused by onDraw, while setProgress and setProgressColor trigger a redraw.
 */
package com.zallarix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;

public class AdProgressBar extends View {

    private static final int DP_1 = ScreenUtil.dipToPx(1);
        private static final int DP_2 = ScreenUtil.dipToPx(2);
    /**
     * The ring radius is fixed at 15dp and does not grow with the view's measured size.
     */
    private static final float ARC_RADIUS = ScreenUtil.dipToPxFloat(15);

    private Paint circlePaint;

    private Paint textPaint;

    private int bgColor;

    private int progressColor;

    /**
     * Percent scale: 0 draws the full ring and 100 draws none (see the sweep in onDraw).
     */
    private double progress;

    private int centerX;

    private int centerY;

    private Rect textBounds;

    private float textX;

    private float textY;

    private Paint.FontMetrics fontMetrics;

    private RectF arcRect;

    public AdProgressBar(Context context) {
        super(context);
        initPaints();
    }

    public AdProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public AdProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    protected void initPaints() {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtil.dipToPxTruncated(14));
        textPaint.setTextAlign(Paint.Align.CENTER);
        fontMetrics = textPaint.getFontMetrics();
        bgColor = Color.parseColor("#000000");
        progressColor = Color.parseColor("#ffffff");
        textPaint.setColor(Color.parseColor("#ffffff"));
        textBounds = new Rect();
        arcRect = new RectF();
    }

    public void setProgress(double progress) {
        this.progress = progress;
        invalidate();
    }

    public double getProgress() {
        return progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        centerX = width / 2;
        int height = getMeasuredHeight();
        centerY = height / 2;
        textBounds.set(0, 0, width, height);
        textX = textBounds.centerX();
        // FontMetrics top is negative and bottom positive, so this puts the baseline where the
        // glyph box is vertically centered; e.g. height 90, top -30, bottom 8 gives (90 + 30 - 8)
        // / 2 = 56.
        textY = (textBounds.bottom + textBounds.top - fontMetrics.bottom - fontMetrics.top) / 2;

        arcRect.set(centerX - ARC_RADIUS, centerY - ARC_RADIUS, centerX + ARC_RADIUS, centerY + ARC_RADIUS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //圆背景
        circlePaint.setColor(bgColor);
        circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(centerX, centerY, ARC_RADIUS - DP_2, circlePaint);

        //进度条
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(progressColor);
        circlePaint.setStrokeWidth(DP_2);
        // setColor resets the alpha, so setAlpha must come after it; 178 of 255 is about 70%
        // opacity, and the next frame's background setColor restores full opacity for the disc.
        circlePaint.setAlpha(178);
        // The sweep is 3.6 × progress − 360, negative so the arc runs counter-clockwise from 12
        // o'clock: progress 25 gives −270°, three quarters of the ring, and 100 gives 0.
        canvas.drawArc(arcRect, -90, (float) (360 * 0.01 * progress - 360), false, circlePaint);

        //text
        canvas.drawText("跳过", textX, textY, textPaint);
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }
}
