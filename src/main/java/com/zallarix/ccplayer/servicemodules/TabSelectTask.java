/*
 * A Runnable queued by HomeTabViewHelper.selectTab that ends page statistics for the previous tab
 * and starts them for the next. The fragments and tab types are fixed at construction.
 */
package com.zallarix.ccplayer.servicemodules;

import android.text.TextUtils;

import com.zallarix.ccplayer.base.BaseFragment;
import com.zallarix.util.AppLogger;
import com.zallarix.util.StatisticsUtil;

class TabSelectTask implements Runnable {
	
	final HomeTabViewHelper helper;
	
	final String preName;
	
	final String nextName;
	
	final BaseFragment preFragment;
	
	final BaseFragment nextFragment;
	
    TabSelectTask(HomeTabViewHelper helper, String preName, String nextName, 
    		BaseFragment preFragment, BaseFragment nextFragment) {
    	this.helper = helper;
    	this.preName = preName;
    	this.nextName = nextName;
    	this.preFragment = preFragment;
    	this.nextFragment = nextFragment;
    }
    
    @Override
    public void run() {
    	try {
    		// When both names match, for example when the tab type is unchanged or on the first
    		// selection from 0 to 0, only the start is recorded. TextUtils.equals treats two nulls
    		// as equal.
    		if (!TextUtils.equals(preName, nextName)) {
        		StatisticsUtil.endFragmentPage(preFragment, preName);
    		}//从一个fragment切到另一个fragment, 先闭上一个fragment, 再开另一个fragment
    		StatisticsUtil.startFragmentPage(nextFragment, nextName);
		} catch (Throwable e) {
			if (AppLogger.isDebugEnabled()) {
				AppLogger.debugWithStack(StatisticsUtil.TAG, e);
			}
		}
    }
}
