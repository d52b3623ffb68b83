/*
 * A ViewPagerFixed whose swiping can be switched off. While noScroll is set it neither intercepts
 * nor consumes touches, so drags pass on, and pages can still change through setCurrentItem.
 */
package com.zallarix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zallarix.lib.showlargeimage.showimage.ViewPagerFixed;

public class NoScrollViewPager extends ViewPagerFixed {

	private boolean noScroll = false;

	public NoScrollViewPager(Context context) {
		super(context);
	}

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (noScroll)
			return false;
		else
			return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false keeps the pager from stealing a drag from its children; onTouchEvent's
		// false ignores touches that reach it directly.
		if (noScroll)
			return false;
		else
			return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}

}
