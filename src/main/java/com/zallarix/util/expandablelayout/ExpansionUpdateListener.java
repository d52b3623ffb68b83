/*
 * Forwards each animation frame's value to the layout, so the animator drives setExpansion
 * directly.
 */
package com.zallarix.util.expandablelayout;

import android.animation.ValueAnimator;

class ExpansionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ExpandableLayout layout;

    ExpansionUpdateListener(ExpandableLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast expects an animator built over floats; any other value type throws
        // ClassCastException.
        final Float expansion = (Float) animation.getAnimatedValue();
        layout.setExpansion(expansion);
    }
}
