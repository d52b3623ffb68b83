// Stand-in for the ViewPagerIndicator library's DrawableBar: a drawable under the selected tab, at
// the drawable's own size.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

public class DrawableBar implements ScrollBar {

    protected final View view;
    protected final Drawable drawable;

    public DrawableBar(Context context, int drawableId) {
        this.drawable = ContextCompat.getDrawable(context, drawableId);
        this.view = new View(context);
        this.view.setBackground(drawable);
    }

    @Override
    public int getHeight(int tabHeight) {
        int h = drawable == null ? 0 : drawable.getIntrinsicHeight();
        return h > 0 ? h : tabHeight;
    }

    @Override
    public int getWidth(int tabWidth) {
        int w = drawable == null ? 0 : drawable.getIntrinsicWidth();
        return w > 0 ? w : tabWidth;
    }

    @Override
    public View getSlideView() {
        return view;
    }
}
