/*
 * Click listener whose onClick does nothing; the yellow image browser sets it on its hidden right
 * title button.
 */
package com.zallarix.ccplayer.servicemodules.browserimages;

import android.view.View;

class EmptyClickListener implements android.view.View.OnClickListener {

	final BrowserYellowImageActivity activity;

	EmptyClickListener(BrowserYellowImageActivity browserYellowImageActivity) {
		activity = browserYellowImageActivity;
	}

	@Override
	public void onClick(View v) {
	}

}
