/*
 * Runnable that moves the helper's pager to helper.currentIndex without smooth scrolling, reading
 * the index at the moment it runs.
 */
package com.zallarix.ccplayer.base;

class FragmentsUpdateTask implements Runnable{
	final TabViewPagerHelper helper;
	FragmentsUpdateTask(TabViewPagerHelper helper){
		this.helper=helper;
	}
	
	@Override
	public void run() {
		helper.indicatorViewPager.setCurrentItem(helper.currentIndex,false);
	}

}
