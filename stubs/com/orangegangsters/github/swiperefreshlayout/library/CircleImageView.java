// Stand-in for the swipe-refresh library's round progress holder (the app's copy of the swipy
// library, see SwipeRefreshLayoutDirection; named as in the served swipy AAR): an ImageView on a
// solid circle; setBackgroundColor(color) recolours it.
package com.orangegangsters.github.swiperefreshlayout.library;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.animation.Animation;
import android.widget.ImageView;

public class CircleImageView extends ImageView {

    private Animation.AnimationListener listener;

    public CircleImageView(Context context, int color, float radius) {
        super(context);
        // The radius is ignored and no shadow is drawn, unlike the library, which draws one from
        // it.
        setBackgroundColor(color);
    }

    public void setBackgroundColor(int color) {
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(color);
        setBackground(circle);
    }

    public void setAnimationListener(Animation.AnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        if (listener != null) {
            listener.onAnimationStart(getAnimation());
        }
    }

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        if (listener != null) {
            listener.onAnimationEnd(getAnimation());
        }
    }
}
