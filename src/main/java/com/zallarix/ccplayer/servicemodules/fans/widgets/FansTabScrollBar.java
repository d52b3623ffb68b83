/*
 * Underline for the fans tabs that is 40dp narrower than its tab. For example, a 300px tab at 2px
 * per dp gives 300 - 80 = 220px.
 */
package com.zallarix.ccplayer.servicemodules.fans.widgets;

import android.content.Context;

import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;

class FansTabScrollBar extends com.shizhefei.view.indicator.slidebar.ColorBar {
    final FansTabPagerView owner;

    FansTabScrollBar(FansTabPagerView owner, Context context, int color, int height) {
        super(context, color, height);
        this.owner = owner;
    }

    @Override
    public int getWidth(int tabWidth) {
        return tabWidth - ScreenUtil.dipToPx(40.0F);
    }
}
