/*
 * Pairs a tab indicator with a view pager for the community home, using its own layout. It styles
 * the inherited indicator with a drawable bar under the selected tab. Selected tab text takes the
 * app theme colour from AppConfigManager, unselected text takes cl_33, and both use size 12.
 */
package com.zallarix.ccplayer.servicemodules.community.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.widget.PagerSlidingTabStripViewPager;
import com.jiajiu.yxdm.R;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.slidebar.DrawableBar;

/**
 *
 * TabViewPager
 */
public class CommunityHomeTabViewPager extends PagerSlidingTabStripViewPager{

    public CommunityHomeTabViewPager(Context context) {
        super(context);
    }

    public CommunityHomeTabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayout() {
        return R.layout.view_community_slidetab;
    }

    @Override
    public void initPagerSlideTabs() {
        // Copied to a local variable so the styling calls below work on the inherited strip field.
        Indicator mPagerSlidingTabStrip = this.mPagerSlidingTabStrip;
        mPagerSlidingTabStrip.setScrollBar(new DrawableBar(getContext(), R.drawable.video_second_category));
        //设置标签
        int textSelectColor = AppConfigManager.getInstance().getThemeColor() ;
        int textUnSelectColor = ContextCompat.getColor(getContext(), R.color.cl_33);
        mPagerSlidingTabStrip.setOnTransitionListener(new com.shizhefei.view.indicator.transition.OnTransitionTextListener().setColor(textSelectColor, textUnSelectColor).setSize(12.0F, 12.0F));
        // Built last, after the strip is styled, and stored in the inherited mIndicatorViewPager
        // field that links the strip with mViewPager.
        mIndicatorViewPager = new IndicatorViewPager(mPagerSlidingTabStrip, mViewPager);
    }

}
