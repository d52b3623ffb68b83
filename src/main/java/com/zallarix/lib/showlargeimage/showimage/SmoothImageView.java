/*
 * Animates a progress value from 0 to 1 on enter and from 1 to 0 on exit over 300 ms; each frame
 * stores the value and invalidates, and onDraw turns it into a rectangle. Set the bounds before
 * starting a transform: while the origin width or height is zero or less, onDraw falls back to
 * plain ImageView drawing. state is nonzero only while a transform runs, and it is reset to 0
 * before the listener is told which mode ended.
 */
package com.zallarix.lib.showlargeimage.showimage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image that flies between a thumbnail's place on the caller's screen and its fitted place
 * on the viewer's screen: the enter transform grows it out of the thumbnail's bounds, the exit
 * transform shrinks it back into them. The listener hears when either has ended.
 */
public class SmoothImageView extends ImageView {

    public static final int STATE_TRANSFORM_IN = 1;
    public static final int STATE_TRANSFORM_OUT = 2;
    private static final long DURATION = 300;

    public interface OnTransformListener {
        void onTransformComplete(int mode);
    }

    private int originWidth;
    private int originHeight;
    private int originX;
    private int originY;
    /**
     * 1 stands for the fitted place; after a transform ends, this keeps the last animated value.
     */
    private float progress = 1f;
    /**
     * 0 when idle, otherwise STATE_TRANSFORM_IN or STATE_TRANSFORM_OUT.
     */
    private int state;
    private OnTransformListener transformListener;
    private final Matrix drawMatrix = new Matrix();

    public SmoothImageView(Context context) {
        super(context);
    }

    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTransformListener(OnTransformListener listener) {
        this.transformListener = listener;
    }

    /**
     * setEnterBounds and setExitBounds write the same four fields; the two names only tell the
     * call sites apart.
     */
    public void setEnterBounds(int width, int height, int x, int y) {
        setOriginBounds(width, height, x, y);
    }

    public void setExitBounds(int width, int height, int x, int y) {
        setOriginBounds(width, height, x, y);
    }

    private void setOriginBounds(int width, int height, int x, int y) {
        originWidth = width;
        originHeight = height;
        originX = x;
        originY = y;
    }

    public void startEnterTransform() {
        startTransform(STATE_TRANSFORM_IN, 0f, 1f);
    }

    public void startExitTransform() {
        startTransform(STATE_TRANSFORM_OUT, 1f, 0f);
    }

    public int getTransformState() {
        return state;
    }

    private void startTransform(final int mode, float from, float to) {
        // Set before the animator starts, so the first frame already takes the interpolating path
        // in onDraw.
        state = mode;
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared before the listener runs, so once a transform ends the view draws as a
                // normal ImageView again.
                state = 0;
                if (transformListener != null) {
                    transformListener.onTransformComplete(mode);
                }
            }
        });
        animator.start();
    }

    /**
     * Draws the image centre-cropped into a rectangle between the thumbnail's bounds (progress 0)
     * and the image fitted into the view (progress 1).
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Besides the idle case, this guard stops a division by zero when a drawable reports no
        // intrinsic size (ColorDrawable reports -1).
        if (drawable == null || state == 0 || originWidth <= 0 || originHeight <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            super.onDraw(canvas);
            return;
        }
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        // Fit-inside scale: for a 1080x1920 view and a 500x1000 image, fit = min(2.16, 1.92) =
        // 1.92, so the end rectangle is 960x1920 with left 60 and top 0.
        float fit = Math.min(getWidth() / dw, getHeight() / dh);
        RectF end = new RectF((getWidth() - dw * fit) / 2, (getHeight() - dh * fit) / 2,
                (getWidth() + dw * fit) / 2, (getHeight() + dh * fit) / 2);
        RectF start = new RectF(originX, originY, originX + originWidth, originY + originHeight);
        // Linear interpolation of each edge: at progress 0.5, from start (100,200,300,400) to end
        // (60,0,1020,1920) gives (80,100,660,1160).
        RectF now = new RectF(start.left + (end.left - start.left) * progress,
                start.top + (end.top - start.top) * progress,
                start.right + (end.right - start.right) * progress,
                start.bottom + (end.bottom - start.bottom) * progress);
        // Taking the larger ratio makes the image cover the rectangle, and the clip below trims
        // the overflow. At progress 1 the rectangle has the image's aspect, so scale equals fit
        // and nothing is trimmed.
        float scale = Math.max(now.width() / dw, now.height() / dh);
        drawMatrix.setScale(scale, scale);
        drawMatrix.postTranslate(now.centerX() - dw * scale / 2, now.centerY() - dh * scale / 2);
        // The save/restore pair keeps the clip and the matrix from affecting anything drawn on the
        // canvas afterwards.
        canvas.save();
        canvas.clipRect(now);
        canvas.concat(drawMatrix);
        drawable.draw(canvas);
        canvas.restore();
    }
}
