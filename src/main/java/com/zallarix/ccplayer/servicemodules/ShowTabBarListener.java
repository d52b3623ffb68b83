/*
 * Finishes HomeTabViewHelper.hideBar's slide. The snapshot is visible while it moves down, then
 * hidden at the end, and barShown is set true so showBar may run next.
 */
package com.zallarix.ccplayer.servicemodules;

import android.animation.Animator;
import android.view.View;

class ShowTabBarListener implements Animator.AnimatorListener {
	
	final HomeTabViewHelper helper;
	
	ShowTabBarListener(HomeTabViewHelper helper){
		this.helper=helper;
	}
	
	@Override
	public void onAnimationCancel(Animator animation) {
		
	}
	@Override
	public void onAnimationEnd(Animator animation) {
		helper.snapshotView.setVisibility(View.GONE);
    	helper.barShown = true;
	}
	@Override
	public void onAnimationRepeat(Animator animation) {
		
	}
	@Override
	public void onAnimationStart(Animator animation) {
		helper.snapshotView.setVisibility(View.VISIBLE);
	}
	
}
