/*
 * TabPagerWithBlank variant that runs setupPager right after the parent's initPager, and turns
 * header hiding during scrolling into a no-op.
 */
package com.zallarix.widget.tabbar;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;

import java.util.List;

public class TabPagerView extends TabPagerWithBlank {
    public TabPagerView(Context context) {
        super(context);
    }

    public TabPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void initPager() {
        super.initPager();
        // setupPager runs only after the parent's initPager has finished.
        setupPager();
    }

    @Override
    protected void setHideHeaderViewWhenScroll(List<Fragment> fragmentList) {

    }



}
