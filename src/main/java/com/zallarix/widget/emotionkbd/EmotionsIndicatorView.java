/*
 * Keeps a centred horizontal row of ImageView dots, one per page, showing the selected bitmap on
 * the current dot and the normal bitmap on the others. setIndicatorCount rebuilds the row and
 * selects the first dot, and selectIndicator swaps bitmaps at once. moveIndicator, given two valid
 * indices, starts a short shrink of the target dot. It stores an unstarted restore animation of
 * the previous dot in the animator field, and hands this view and both dots to
 * IndicatorAnimListener.
 */
package com.zallarix.widget.emotionkbd;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of dots under the emotion pages: one dot a page of the group shown, the current one
 * selected.
 */
public class EmotionsIndicatorView extends LinearLayout {

    Bitmap selectedBitmap;
    Bitmap normalBitmap;
    Animator animator;
    final List<ImageView> dots = new ArrayList<ImageView>();
    int selected;

    public EmotionsIndicatorView(Context context) {
        this(context, null);
    }

    public EmotionsIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        selectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_guide_indicator_corner);
        normalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_guide_indicator_corner_);
    }

    public void initIndicator(int count) {
        setIndicatorCount(count);
    }

    public void setIndicatorCount(int count) {
        removeAllViews();
        dots.clear();
        // Dots are 8dp square with half that as margin on each side, so neighbours sit 8dp apart.
        // At density 2 that is 16 px dots with 8 px margins.
        int size = Math.round(8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = size / 2;
            addView(dot, lp);
            dots.add(dot);
        }
        // A rebuilt row always starts on the first dot.
        selectIndicator(0);
    }

    public void selectIndicator(int index) {
        selected = index;
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).setImageBitmap(i == index ? selectedBitmap : normalBitmap);
        }
    }

    /** Moves the selection from one dot to the next with a short shrink and grow. */
    public void moveIndicator(int from, int to) {
        // An index outside the row, such as from = -1, skips the animation and selects to
        // directly. If to itself is outside the row, no dot shows selected.
        if (from < 0 || to < 0 || from >= dots.size() || to >= dots.size()) {
            selectIndicator(to);
            return;
        }
        // The selection changes at once, but no bitmap is swapped in this method.
        selected = to;
        ImageView target = dots.get(to);
        ImageView previous = dots.get(from);
        AnimatorSet shrink = new AnimatorSet();
        shrink.play(ObjectAnimator.ofFloat(target, "scaleX", 0.6F)).with(ObjectAnimator.ofFloat(target, "scaleY", 0.6F));
        AnimatorSet restore = new AnimatorSet();
        restore.play(ObjectAnimator.ofFloat(previous, "scaleX", 1.0F)).with(ObjectAnimator.ofFloat(previous, "scaleY", 1.0F));
        // The restore set is not started here; it waits in the shared animator field.
        animator = restore;
        shrink.addListener(new IndicatorAnimListener(this, target, previous));
        shrink.setDuration(100);
        shrink.start();
    }
}
