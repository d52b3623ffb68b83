/*
 * Turns a tab tap into a selection. It moves the highlight before the attached pager, so when the
 * pager's page callback calls setCurrentItem with the same index, that call does nothing.
 */
package com.zallarix.ccplayer.servicemodules.allheroes.widget;

import android.view.View;

class HeroTabClickListener implements View.OnClickListener {
    final HeroTab tab;

    HeroTabClickListener(HeroTab tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        tab.setCurrentItem(index);
        if (tab.viewPager != null) {
            tab.viewPager.setCurrentItem(index);
        }
    }
}
