/*
 * Routes back-key presses on a view to the web fragment. Only the key-down of the back key is
 * passed on, and the fragment's answer decides whether the event is consumed.
 */
package com.zallarix.ccplayer.base;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener{

	final BaseWebViewFragment fragment;

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				return fragment.handleWebBack();
			}
		}
		return false;
	}

	BackKeyListener(BaseWebViewFragment fragment) {
		this.fragment = fragment;
	}

}
