/*
 * A Runnable, run through AppContext.executeTask, that records a statistics event named by the
 * clicked tab's page name. Any Throwable is swallowed and logged only when debug logging is on.
 */
package com.zallarix.ccplayer.servicemodules;

import com.zallarix.util.AppLogger;
import com.zallarix.util.StatisticsUtil;

/**
 * tab点击统计
 * 
 */
class TabClickTask implements Runnable {
	final HomeTabViewHelper helper;
	
	final String url;
	
	TabClickTask(HomeTabViewHelper helper, String url) {
		this.helper = helper;
	    this.url = url;
	}
	
	@Override
	public void run() {
		try {
			StatisticsUtil.onEvent(helper.homeActivity, url);
		} catch (Throwable e) {
			if (AppLogger.isDebugEnabled()) {
				AppLogger.debugWithStack(StatisticsUtil.TAG, e);
			}
		}
	}
}
