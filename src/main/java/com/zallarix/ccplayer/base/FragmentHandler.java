/*
 * Delivers handler messages to the owning BaseFragment unless the fragment's activity is finished.
 * Any Exception or Error thrown while handling is caught, and its message is logged only when
 * debug logging is on.
 */
package com.zallarix.ccplayer.base;

import android.os.Message;

import com.zallarix.util.AppLogger;
import com.zallarix.util.HandlerHolder;

class FragmentHandler extends HandlerHolder{
	
	final BaseFragment fragment;

	@Override
	public void onHandleMessage(Message msg) {
		try {
			if (!fragment.isActivityFinish(fragment.getActivity()))
				fragment.handleMessage(msg);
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

	FragmentHandler(BaseFragment fragment) {
		this.fragment = fragment;
	}

}
