package com.zallarix.widget.shinebuttonlib;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * A checkable image button (shown as selected when checked) that pops when it gets checked with
 * animation.
 */
public class ShineButton extends ImageView {

    private boolean checked;

    public ShineButton(Context context) {
        super(context);
    }

    public ShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    public void setChecked(boolean checked, boolean anim) {
        this.checked = checked;
        // Selected mirrors checked, so state-list drawables show the checked look.
        setSelected(checked);
        // Only checking with anim pops; unchecking never animates.
        if (checked && anim) {
            // Both axes scale 1 to 1.3 and back over 300 ms, together.
            ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.3f, 1f).setDuration(300).start();
            ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.3f, 1f).setDuration(300).start();
        }
    }

    /** Shakes a view from side to side once. */
    public static void setShakeAnimation(View view) {
        // This is 6 dp in pixels. At density 2 the view swings 12px each way, twice, over 400 ms.
        float d = 6 * view.getResources().getDisplayMetrics().density;
        ObjectAnimator.ofFloat(view, "translationX", 0, -d, d, -d, d, 0).setDuration(400).start();
    }
}
