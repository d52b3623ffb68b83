/*
 * Drives the end of HomeTabViewHelper.showBar's slide: the snapshot image is visible while it
 * moves, then the real tab bar is restored, the snapshot is hidden and barShown is cleared.
 */
package com.zallarix.ccplayer.servicemodules;

import android.animation.Animator;
import android.view.View;
import android.widget.RelativeLayout;

class HideTabBarListener implements Animator.AnimatorListener {
	final HomeTabViewHelper helper;
	
	HideTabBarListener(HomeTabViewHelper helper){
		this.helper=helper;
	}
	@Override
	public void onAnimationCancel(Animator animation) {
		
	}
	@Override
	public void onAnimationEnd(Animator animation) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) helper.tabBarView.getLayoutParams();
    	// Undoes the negative bottom margin that hideBar set, so the real bar is back in place
    	// before the snapshot disappears.
    	params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, 0);
    	helper.tabBarView.setLayoutParams(params);
    	
    	helper.snapshotView.setVisibility(View.GONE);
    	helper.barShown = false;    	
	}
	@Override
	public void onAnimationRepeat(Animator animation) {
		
	}
	@Override
	public void onAnimationStart(Animator animation) {
		helper.snapshotView.setVisibility(View.VISIBLE);
	}
}
