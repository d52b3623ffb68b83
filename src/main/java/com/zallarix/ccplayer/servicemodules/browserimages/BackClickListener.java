/*
 * Click listener that sends a tap on its view to the browser activity's onBackPressed, handling it
 * like the system back key.
 */
package com.zallarix.ccplayer.servicemodules.browserimages;

import android.view.View;

class BackClickListener implements android.view.View.OnClickListener {

	final BrowserPublishLargeImagesActivity activity;

	BackClickListener(BrowserPublishLargeImagesActivity publishLargeImagesActivity) {
		activity = publishLargeImagesActivity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
