/*
 * Tab-strip pager variant that supplies its own layout through getLayout and shows or hides the
 * divider line together with the tab strip.
 */
package com.zallarix.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.jiajiu.yxdm.R;

public class FixedPagerSlidingTabStripViewPager extends PagerSlidingTabStripViewPager {
	public FixedPagerSlidingTabStripViewPager(Context context) {
		super(context);
	}

	public FixedPagerSlidingTabStripViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getLayout() {
		return R.layout.view_fixed_tab_strip_view_pager;
	}

	@Override
	public void setPagerSlidingTabStripVisible(int visibility) {
		findViewById(R.id.pagerSlidingTabStrip).setVisibility(visibility);
		mDividerLine.setVisibility(visibility);
	}
}
