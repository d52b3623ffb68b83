/*
 * Builds state-dependent colors for views: tinted image drawables, progress bar layers, rounded
 * backgrounds and text colors. The tint, background and text methods share one scheme. Each of
 * disabled, pressed, selected and normal is optional, and only the non-null ones become entries,
 * added in that fixed order. Android picks the first entry whose states match, so disabled wins
 * over pressed and pressed wins over selected. Normal has an empty state set and matches whatever
 * is left. The shorter overloads fill the missing colors with null and use SRC_ATOP as the tint
 * mode.
 */
package com.zallarix.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zallarix.widget.tint.TintImageView;

import java.util.ArrayList;
import java.util.List;

public class TintUtils {

    /**
     * 缩放一个颜色
     */
    public static int scaleColor(int argb, float scale) {
        // Keeps alpha unchanged and scales each color channel, capping it at 255. For example,
        // 0x80402010 with scale 2 gives 0x80804020, and a channel of 0xC0 would become 384 and be
        // capped at 0xFF.
        int a = (argb >> 24) << 24;
        int r = Math.min((int) (((argb >> 16) & 0xFF) * scale), 255) << 16;
        int g = Math.min((int) (((argb >> 8) & 0xFF) * scale), 255) << 8;
        int b = Math.min((int) ((argb & 0xFF) * scale), 255);
        return a | r | g | b;
    }

    public static void setImageTint(Context context, ImageView imageView, int drawableResId, Integer normal, Integer pressed) {
        setImageTint(context, imageView, drawableResId, normal, pressed, null);
    }

    public static void setImageTint(Context context, ImageView imageView, int drawableResId, Integer normal, Integer pressed, Integer disabled) {
        setImageTint(context, imageView, drawableResId, normal, pressed, disabled, null);
    }

    public static void setImageTint(Context context, ImageView imageView, int drawableResId, Integer normal, Integer pressed, Integer disabled, Integer selected) {
        setImageTint(context, imageView, drawableResId, normal, pressed, disabled, selected, PorterDuff.Mode.SRC_ATOP);
    }

    public static void setImageTint(Context context, ImageView imageView, int drawableResId, Integer normal, Integer pressed, Integer disabled, Integer selected, PorterDuff.Mode mode) {
        // A null context leaves the image view untouched.
        if (context != null) {
            setImageDrawableTint(imageView, ContextCompat.getDrawable(context, drawableResId), normal, pressed, disabled, selected, mode);
        }
    }

    public static void setImageDrawableTint(ImageView imageView, Drawable drawable, Integer normal, Integer pressed, Integer disabled, Integer selected, PorterDuff.Mode mode) {
        imageView.setImageDrawable(buildTintedDrawable(imageView, drawable, normal, pressed, disabled, selected, mode));
    }

    /**
     * Returns the drawable unchanged when every color is null. Otherwise the same drawable is
     * registered under each state, and the colors go into a ColorStateList in the same order. For
     * example, pressed red and normal gray give the state lists [pressed] and [] with colors red
     * and gray, so the tint is red while pressed and gray otherwise.
     */
    public static Drawable buildTintedDrawable(View view, Drawable drawable, Integer normal, Integer pressed, Integer disabled, Integer selected, PorterDuff.Mode mode) {
        int i;
        List<int[]> states = new ArrayList<>();
        List<Integer> colors = new ArrayList();
        if (disabled != null) {
            // The negated attribute matches when state_enabled is false, so this entry applies to
            // a disabled view.
            states.add(new int[]{-android.R.attr.state_enabled});
            colors.add(disabled);
        }
        if (pressed != null) {
            states.add(new int[]{android.R.attr.state_pressed});
            colors.add(pressed);
        }
        if (selected != null) {
            states.add(new int[]{android.R.attr.state_selected});
            colors.add(selected);
        }
        if (normal != null) {
            states.add(new int[0]);
            colors.add(normal);
        }
        if (!colors.isEmpty()) {
            int[][] mStates = new int[states.size()][];
            states.toArray(mStates);
            int[] mColors = new int[colors.size()];
            for (i = 0; i < mColors.length; i++) {
                mColors[i] = colors.get(i).intValue();
            }
            ColorStateList colorStateList = new ColorStateList(mStates, mColors);
            StateListDrawable stateListDrawable = new StateListDrawable();
            Drawable d = stateListDrawable;
            for (i = 0; i < mStates.length; i++) {
                stateListDrawable.addState(mStates[i], drawable);
            }
            // Uses a new drawable from the constant state when the list provides one; otherwise
            // the list itself is used.
            if (stateListDrawable.getConstantState() != null) {
                d = stateListDrawable.getConstantState().newDrawable();
            }
            // mutate gives the wrapped drawable its own state, so setting the tint mode and tint
            // list here does not change other drawables loaded from the same resource.
            d = DrawableCompat.wrap(d).mutate();
            DrawableCompat.setTintMode(d, mode);
            // TintImageView views receive the color list through their own setColorFilter, and the
            // drawable gets only the tint mode; any other view gets the tint list set on the
            // drawable.
            if (view instanceof TintImageView) {
                ((TintImageView) view).setColorFilter(colorStateList);
            } else {
                DrawableCompat.setTintList(d, colorStateList);
            }
            return d;
        }
        return drawable;
    }

    public static void setProgressBarColors(ProgressBar progressBar, int radius, Integer progress, Integer background) {
        setProgressBarColors(progressBar, radius, progress, background, null);
    }

    public static void setProgressBarColors(ProgressBar progressBar, int radius, Integer progress, Integer background, Integer secondaryProgress) {
        // The progress drawable must be a LayerDrawable, or this cast throws. Each non-null color
        // replaces the layer with the matching id with a rounded rectangle of that color; layers
        // whose color is null stay as they were.
        LayerDrawable mDrawable = (LayerDrawable) progressBar.getProgressDrawable();
        if (background != null) {
            GradientDrawable backgroundDrawable = new GradientDrawable();
            backgroundDrawable.setColor(background.intValue());
            backgroundDrawable.setCornerRadius((float) radius);
            mDrawable.setDrawableByLayerId(android.R.id.background, backgroundDrawable);
        }
        if (secondaryProgress != null) {
            GradientDrawable secondaryProgressDrawable = new GradientDrawable();
            secondaryProgressDrawable.setCornerRadius((float) radius);
            secondaryProgressDrawable.setColor(secondaryProgress.intValue());
            // A horizontal ClipDrawable anchored at the start shows a width in proportion to its
            // level, so only the filled part is drawn; the background layer is not wrapped because
            // it spans the whole bar.
            mDrawable.setDrawableByLayerId(android.R.id.secondaryProgress, new ClipDrawable(secondaryProgressDrawable, Gravity.START, ClipDrawable.HORIZONTAL));
        }
        if (progress != null) {
            GradientDrawable progressDrawable = new GradientDrawable();
            progressDrawable.setCornerRadius((float) radius);
            progressDrawable.setColor(progress.intValue());
            mDrawable.setDrawableByLayerId(android.R.id.progress, new ClipDrawable(progressDrawable, Gravity.START, ClipDrawable.HORIZONTAL));
        }
        progressBar.setProgressDrawable(mDrawable);
    }

    public static void setBackgroundStates(View view, int radius, Integer normal, Integer pressed) {
        setBackgroundStates(view, radius, normal, pressed, null);
    }

    public static void setBackgroundStates(View view, int radius, Integer normal, Integer pressed, Integer disabled) {
        setBackgroundStates(view, radius, normal, pressed, disabled, null);
    }

    public static void setBackgroundStates(View view, int radius, Integer normal, Integer pressed, Integer disabled, Integer selected) {
        // Each state gets its own rounded GradientDrawable with the given radius. If every color
        // is null, the view still gets an empty state list as its background, replacing the old
        // one.
        StateListDrawable drawable = new StateListDrawable();
        if (disabled != null) {
            GradientDrawable disabledDrawable = new GradientDrawable();
            disabledDrawable.setCornerRadius((float) radius);
            disabledDrawable.setColor(disabled.intValue());
            drawable.addState(new int[]{-android.R.attr.state_enabled}, disabledDrawable);
        }
        if (pressed != null) {
            GradientDrawable pressedDrawable = new GradientDrawable();
            pressedDrawable.setCornerRadius((float) radius);
            pressedDrawable.setColor(pressed.intValue());
            drawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        }
        if (selected != null) {
            GradientDrawable selectedDrawable = new GradientDrawable();
            selectedDrawable.setCornerRadius((float) radius);
            selectedDrawable.setColor(selected.intValue());
            drawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        }
        if (normal != null) {
            GradientDrawable normalDrawable = new GradientDrawable();
            normalDrawable.setCornerRadius((float) radius);
            normalDrawable.setColor(normal.intValue());
            drawable.addState(new int[0], normalDrawable);
        }
        view.setBackground(drawable);
    }

    public static void setTextColorStates(TextView view, Integer normal, Integer pressed) {
        setTextColorStates(view, normal, pressed, null);
    }

    public static void setTextColorStates(TextView view, Integer normal, Integer pressed, Integer disabled) {
        setTextColorStates(view, normal, pressed, disabled, null);
    }

    public static void setTextColorStates(TextView view, Integer normal, Integer pressed, Integer disabled, Integer selected) {
        List<int[]> states = new ArrayList();
        List<Integer> colors = new ArrayList();
        if (disabled != null) {
            states.add(new int[]{-android.R.attr.state_enabled});
            colors.add(disabled);
        }
        if (pressed != null) {
            states.add(new int[]{android.R.attr.state_pressed});
            colors.add(pressed);
        }
        if (selected != null) {
            states.add(new int[]{android.R.attr.state_selected});
            colors.add(selected);
        }
        if (normal != null) {
            states.add(new int[0]);
            colors.add(normal);
        }
        // With no colors at all, the text color is left as it was.
        if (!colors.isEmpty()) {
            int i;
            int[][] mStates = new int[states.size()][];
            states.toArray(mStates);
            int[] mColors = new int[colors.size()];
            for (i = 0; i < mColors.length; i++) {
                mColors[i] = colors.get(i).intValue();
            }
            // For example, disabled gray and normal black give gray whenever the view is disabled,
            // even while pressed, and black otherwise.
            view.setTextColor(new ColorStateList(mStates, mColors));
        }
    }
}
