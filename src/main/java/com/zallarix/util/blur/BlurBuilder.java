package com.zallarix.util.blur;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.zallarix.util.image.ImageUtil;

/**
 * Puts a blurred copy of what one view shows into another:
 * with(context).radius(r).scale(s).color(c).async().capture(source).into(target).
 * scale (or sampling) shrinks the copy before blurring; the target stretches it back.
 */
public class BlurBuilder {

    protected final Context context;
    /**
     * Defaults are radius 10, no shrinking (sampling 1) and overlay color 0.
     */
    protected int radius = 10;
    protected float sampling = 1f;
    protected int overlayColor;
    protected boolean async;
    protected ImageUtil.BitmapTask.Callback listener;

    protected BlurBuilder(Context context) {
        this.context = context;
    }

    public static BlurBuilder with(Context context) {
        return new BlurBuilder(context);
    }

    public BlurBuilder radius(int radius) {
        this.radius = radius;
        return this;
    }

    /**
     * scale and sampling set the same value, as do color and overlayColor.
     */
    public BlurBuilder scale(float scale) {
        this.sampling = scale;
        return this;
    }

    public BlurBuilder sampling(float sampling) {
        return scale(sampling);
    }

    public BlurBuilder color(int color) {
        this.overlayColor = color;
        return this;
    }

    public BlurBuilder overlayColor(int color) {
        return color(color);
    }

    /** With a listener the result goes to it instead of the target view. */
    public BlurBuilder listener(ImageUtil.BitmapTask.Callback listener) {
        this.listener = listener;
        return this;
    }

    public BlurBuilder async() {
        this.async = true;
        return this;
    }

    public BlurBuilder build() {
        return this;
    }

    public Capture capture(View source) {
        return new Capture(source);
    }

    public class Capture {
        private final View source;

        Capture(View source) {
            this.source = source;
        }

        /** An ImageView shows the result as its image, any other view as its background. */
        public void into(final View target) {
            // A given listener replaces the default, and the target is then never set.
            ImageUtil.BitmapTask.Callback callback = listener != null ? listener : new ImageUtil.BitmapTask.Callback() {
                @Override
                public void onResult(BitmapDrawable drawable) {
                    // A null result leaves the target as it was.
                    if (drawable == null) {
                        return;
                    }
                    if (target instanceof ImageView) {
                        ((ImageView) target).setImageDrawable(drawable);
                    } else {
                        target.setBackground(drawable);
                    }
                }
            };
            // The builder's values are read here, so setters called after capture still apply.
            new ImageUtil.BitmapTask(context, source, sampling, radius, overlayColor, callback).execute(async);
        }
    }
}
