// Stand-in for the swipe-refresh library's spinning progress drawable (the app's copy of the swipy
// library, see SwipeRefreshLayoutDirection; named as in the served swipy AAR, where it is
// package-private): an arc in the scheme's colours that spins between start() and stop().
// updateSizes(size) takes 0 for large, else default; setStartEndTrim takes the arc's trim (0..1).
package com.orangegangsters.github.swiperefreshlayout.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Draws a spinning progress arc as a drawable. start() runs a repeating 1332 ms linear animator
 * whose value turns the arc once per cycle and picks the scheme colour for that part of the turn.
 * stop() cancels the animator and resets the turn, and setStartEndTrim sets the arc's span while
 * it is idle.
 */
public class MaterialProgressDrawable extends Drawable implements Animatable {

    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator spinner = ValueAnimator.ofFloat(0f, 1f);
    private int[] colors = {0xFF000000};
    private int background;
    private int alpha = 255;
    private float startTrim;
    private float endTrim;
    private float rotation;
    private int sizeDp = 40;

    public MaterialProgressDrawable(Context context, View parent) {
        this.density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        spinner.setDuration(1332);
        spinner.setRepeatCount(ValueAnimator.INFINITE);
        spinner.setInterpolator(new LinearInterpolator());
        spinner.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (Float) animation.getAnimatedValue();
                // Each frame fixes the arc at three quarters of the ring, unlike the library's
                // drawable, which grows and shrinks the arc as it spins.
                startTrim = 0f;
                endTrim = 0.75f;
                invalidateSelf();
            }
        });
    }

    public void setBackgroundColor(int color) {
        this.background = color;
    }

    public void setColorSchemeColors(int... schemeColors) {
        this.colors = schemeColors;
    }

    public void setStartEndTrim(float start, float end) {
        this.startTrim = start;
        this.endTrim = end;
        invalidateSelf();
    }

    public void updateSizes(int size) {
        this.sizeDp = size == 0 ? 56 : 40;
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) (sizeDp * density);
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) (sizeDp * density);
    }

    @Override
    public void draw(Canvas canvas) {
        RectF bounds = new RectF(getBounds());
        float stroke = 2.5f * density;
        if (background != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(background);
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 2, paint);
            paint.setStyle(Paint.Style.STROKE);
        }
        paint.setStrokeWidth(stroke);
        paint.setColor(colors[(int) (rotation * colors.length) % colors.length]);
        paint.setAlpha(alpha);
        bounds.inset(bounds.width() / 4, bounds.height() / 4);
        float start = (startTrim + rotation) * 360;
        canvas.drawArc(bounds, start - 90, (endTrim - startTrim) * 360, false, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        spinner.start();
    }

    @Override
    public void stop() {
        spinner.cancel();
        rotation = 0f;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return spinner.isRunning();
    }
}
