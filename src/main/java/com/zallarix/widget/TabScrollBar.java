package com.zallarix.widget;

import android.content.Context;

import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;

/**
 * The line under the selected tab of a tab strip pager: the theme colour, 20dp narrower on each
 * side than its tab.
 */
class TabScrollBar extends com.shizhefei.view.indicator.slidebar.ColorBar {

    final PagerSlidingTabStripViewPager owner;

    TabScrollBar(PagerSlidingTabStripViewPager owner, Context context, int color, int height) {
        super(context, color, height);
        this.owner = owner;
    }

    @Override
    public int getWidth(int tabWidth) {
        // Clamped at 0, so a tab narrower than 40dp gets no line. If dipToPx(40) is 80px, a 200px
        // tab gets a 120px line.
        return Math.max(0, tabWidth - ScreenUtil.dipToPx(40.0F));
    }
}
