package com.zallarix.widget.tint;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose colour filter follows a colour state list: the colour for the current
 * state (pressed, disabled, selected, normal) tints the image.
 */
public class TintImageView extends ImageView {

    private ColorStateList tint;

    public TintImageView(Context context) {
        super(context);
    }

    public TintImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TintImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColorFilter(ColorStateList tint) {
        this.tint = tint;
        applyTint();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // This runs on every state change, such as press, select or enable, so the tint tracks the
        // state.
        applyTint();
    }

    private void applyTint() {
        // A null list applies nothing, and any earlier filter stays.
        if (tint != null) {
            // SRC_IN paints every visible pixel in the state's colour and keeps the image's alpha.
            // Unmatched states use the default colour.
            super.setColorFilter(tint.getColorForState(getDrawableState(), tint.getDefaultColor()), PorterDuff.Mode.SRC_IN);
        }
    }
}
