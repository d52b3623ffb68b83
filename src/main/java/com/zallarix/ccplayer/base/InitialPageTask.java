/*
 * Runnable that reports the first page as selected. It passes category 0 from the pager adapter
 * and fragment 0 from the FragmentManager to the callback, so both lists must be non-empty when it
 * runs.
 */
package com.zallarix.ccplayer.base;

import com.zallarix.ccplayer.base.TabViewPagerHelper.ICategory;
import com.zallarix.ccplayer.base.TabViewPagerHelper.TabFragment;

class InitialPageTask implements Runnable{

	final TabViewPagerHelper helper;
	InitialPageTask(TabViewPagerHelper helper){
		this.helper=helper;
	}
	
	@Override
	public void run() {
		helper.callback.onPageSelected(helper.pagerAdapter.getCategories().get(0),(TabFragment)helper.fragmentManager.getFragments().get(0),false,0);
	}

}
