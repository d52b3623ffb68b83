/*
 * Click listener that calls goTopPage on the fragment's activity only when the fragment is
 * attached to an AddVideoActivity. In every other case the click does nothing.
 */
package com.zallarix.lib.localalbum;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.community.activities.AddVideoActivity;

class ScrollToTopListener implements View.OnClickListener
{
	ScrollToTopListener(LocalVideoFragment localVideoFragment){
		this.fragment = localVideoFragment;
	}
	final LocalVideoFragment fragment;
	@Override
	public void onClick(View view) {
		if (fragment.getActivity() != null && fragment.getActivity() instanceof AddVideoActivity) {
			((AddVideoActivity) fragment.getActivity()).goTopPage();
		}
	}
}
