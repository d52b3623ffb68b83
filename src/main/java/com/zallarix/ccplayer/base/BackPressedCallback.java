/*
 * Makes the title bar's left button act as back: the fragment handles back first, then plays its
 * exit animation.
 */
package com.zallarix.ccplayer.base;

class BackPressedCallback implements TitleBarFragment.LeftButtonClickListener{
	
	final BaseActivityFragment fragment;

	@Override
	public void onLeftButtonClick() {
		fragment.onBackPressed();
		fragment.backAnim();
	}

	BackPressedCallback(BaseActivityFragment fragment) {
		this.fragment = fragment;
	}

}
