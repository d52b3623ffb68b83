/*
 * Tab pager for the fans screen. It supplies its own layout, exposes the back button views from
 * it, and styles the tab strip with a theme-colored underline and text colors that shift between
 * selected and unselected tabs.
 */
package com.zallarix.ccplayer.servicemodules.fans.widgets;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.widget.PagerSlidingTabStripViewPager;
import com.jiajiu.yxdm.R;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.Indicator;

public class FansTabPagerView extends PagerSlidingTabStripViewPager {
    public FansTabPagerView(Context context) {
        super(context);
    }

    public FansTabPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayout() {
        return R.layout.view_fans_tab_viewpager;
    }

    public View getBackView() {
        return findViewById(R.id.backView);
    }

    public ImageView getBackIv() {
        return (ImageView) findViewById(R.id.backImageView);
    }

    @Override
    public void initPagerSlideTabs() {
        // The bar is 2dp high in the theme color; FansTabScrollBar makes it narrower than its tab.
        Indicator indicator = mPagerSlidingTabStrip;
        indicator.setScrollBar(new FansTabScrollBar(this,
                getContext(), AppConfigManager.getInstance().getThemeColor(), ScreenUtil.dipToPx(2.0F)));
        int select_color = AppConfigManager.getInstance().getThemeColor();
        int unselect_color = ContextCompat.getColor(getContext(), R.color.cl_33);
        // Tab text moves between the cl_33 color and the theme color as a tab becomes selected or
        // unselected.
        indicator.setOnTransitionListener(new com.shizhefei.view.indicator.transition.OnTransitionTextListener()
                .setColor(select_color, unselect_color));
        // Links the styled strip to the pager and stores the pair in the base class field.
        mIndicatorViewPager = new IndicatorViewPager(indicator, mViewPager);
    }
}
