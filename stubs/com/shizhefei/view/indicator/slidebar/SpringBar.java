// Stand-in for the ViewPagerIndicator library's SpringBar: here a plain round-ended bar of the
// given colour, a third of the tab wide, that follows the selection (no spring animation).
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class SpringBar implements ScrollBar {

    protected final View view;
    private final int height;

    public SpringBar(Context context, int springColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(springColor);
        height = Math.round(3 * context.getResources().getDisplayMetrics().density);
        shape.setCornerRadius(height / 2f);
        view = new View(context);
        view.setBackground(shape);
    }

    @Override
    public int getHeight(int tabHeight) {
        return height;
    }

    @Override
    public int getWidth(int tabWidth) {
        return tabWidth / 3;
    }

    @Override
    public View getSlideView() {
        return view;
    }
}
