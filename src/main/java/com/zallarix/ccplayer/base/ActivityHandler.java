/*
 * Delivers handler messages to the owning BaseActivity unless it reports itself finished. Any
 * Exception or Error thrown while handling is caught, and its message is logged only when debug
 * logging is on.
 */
package com.zallarix.ccplayer.base;

import android.os.Message;

import com.zallarix.util.AppLogger;
import com.zallarix.util.HandlerHolder;

class ActivityHandler extends HandlerHolder{
	
	final BaseActivity activity;

	@Override
	public void onHandleMessage(Message msg) {
		try {
			if (!activity.isActivityFinish())
				activity.handleMessage(msg);
		} catch (final java.lang.Exception e) {
			if (AppLogger.isDebugEnabled()) {
				AppLogger.warn("HomeActivity", "handleMessage cause a exception : " + e.getMessage());
			}

		} catch (final java.lang.Error e) {
			if (AppLogger.isDebugEnabled()) {
				AppLogger.warn("HomeActivity", "handleMessage cause a error : " + e.getMessage());
			}
		}	
	}

	ActivityHandler(BaseActivity activity) {
		this.activity = activity;
	}

}
