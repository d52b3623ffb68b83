/*
 * When the title bar is initialised, shows its left image view. It does nothing if the hosted
 * fragment has no title bar or the bar has no left image.
 */
package com.zallarix.ccplayer.base;

import android.view.View;

class TitleBarLeftShower implements TitleBarFragment.InitTitleBarListener{
	
	final BaseActivityFragment fragment;

	@Override
	public void onInitTitleBar() {
		if(fragment.mFragment.getTitleBar()==null || fragment.mFragment.getTitleBar().getLeftIv()==null)
			return;
		fragment.mFragment.getTitleBar().getLeftIv().setVisibility(View.VISIBLE);
	}

	TitleBarLeftShower(BaseActivityFragment fragment) {
		this.fragment = fragment;
	}

}
