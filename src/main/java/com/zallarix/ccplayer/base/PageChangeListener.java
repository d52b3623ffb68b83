/*
 * Reacts to pager page changes. It pauses the previously selected fragment and resumes the new one
 * when they implement LifecycleFragment, records the new index in helper.tabCount, and always
 * reports the selection to the helper's callback.
 */
package com.zallarix.ccplayer.base;

import android.support.v4.view.ViewPager;

import com.zallarix.ccplayer.base.TabViewPagerHelper.ICategory;
import com.zallarix.ccplayer.base.TabViewPagerHelper.LifecycleFragment;
import com.zallarix.ccplayer.base.TabViewPagerHelper.TabFragment;

import java.util.List;

class PageChangeListener extends ViewPager.SimpleOnPageChangeListener{
	
	/**
	 * These lists are read by pager position, so they must keep the same order as the pages.
	 */
	final List fragments;
	final List categories;
	final TabViewPagerHelper helper;
	
	PageChangeListener(TabViewPagerHelper helper,List fragments,List categories){
		this.helper=helper;
		this.fragments=fragments;
		this.categories=categories;
	}
	
	@Override
	public void onPageSelected(int position) {
		// helper.tabCount holds the previous index. For example, a move from 0 to 2 pauses
		// fragment 0, resumes fragment 2 and stores 2. Reselecting the same index only fires the
		// callback.
		if(helper.tabCount!=position){
			TabFragment tabFragment0=(TabFragment)fragments.get(helper.tabCount);
			TabFragment tabFragment1=(TabFragment)fragments.get(position);
			if(tabFragment0 instanceof LifecycleFragment)
				((LifecycleFragment)tabFragment0).firePaused();
			if(tabFragment1 instanceof LifecycleFragment)
				((LifecycleFragment)tabFragment1).fireResumed();
			helper.tabCount=position;
		}
		helper.callback.onPageSelected((ICategory)categories.get(position),(TabFragment)fragments.get(position),false,position);
	}



	
}
