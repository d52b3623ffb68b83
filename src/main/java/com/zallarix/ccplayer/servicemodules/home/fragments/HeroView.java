/*
 * The page's scroll container, with the cover header above and the column pages below. It adds
 * only the two standard view constructors to HeaderViewPager.
 */
package com.zallarix.ccplayer.servicemodules.home.fragments;

import android.content.Context;
import android.util.AttributeSet;

import com.zallarix.widget.headerViewPager.HeaderViewPager;

/**
 * 专区（英雄）页的头部翻页容器：封面头部在上，栏目页在下，下拉时头部放大（PullToZoomHeroView）
 */
public class HeroView extends HeaderViewPager {

    public HeroView(Context context) {
        super(context);
    }

    public HeroView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
