/*
 * Clips drawing to a rounded rectangle covering the whole view: each draw rebuilds a path from the
 * current size and lets ImageView draw inside it. With rounding off, or with a zero width or
 * height, it draws as a plain ImageView.
 */
package com.zallarix.widget.roundedimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view with rounded corners (a sixth of the shorter side) while rounding is on, as it is
 * by default.
 */
public class RoundedImageView extends ImageView {

    /**
     * Reused on every draw so onDraw allocates nothing.
     */
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private boolean rounded = true;

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRounded(boolean rounded) {
        this.rounded = rounded;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rounded && getWidth() > 0 && getHeight() > 0) {
            // A 100 by 60 view gets a radius of 60 / 6 = 10.
            float radius = Math.min(getWidth(), getHeight()) / 6f;
            bounds.set(0, 0, getWidth(), getHeight());
            clip.reset();
            clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
            // save and restore keep the clip to the image's own drawing.
            canvas.save();
            canvas.clipPath(clip);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
