/*
 * Confirm-button handler built by OpenWxHintClickListener; on click it casts that listener's
 * context to Activity and passes it to AppInfoUtil.openWeChat.
 */
package com.zallarix.ccplayer.servicemodules.config;

import android.app.Activity;
import android.view.View;

import com.zallarix.util.AppInfoUtil;

class OpenWxSettingsClickListener implements View.OnClickListener {

	final OpenWxHintClickListener hintListener;

	OpenWxSettingsClickListener(OpenWxHintClickListener hintListener) {
		this.hintListener = hintListener;
	}

	@Override
	public void onClick(View v) {
		AppInfoUtil.openWeChat((Activity) hintListener.context);
	}

}
