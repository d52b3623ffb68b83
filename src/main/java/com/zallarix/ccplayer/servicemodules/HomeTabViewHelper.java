/*
 * Manages HomeActivity's bottom tab bar: switching tabs, sliding the bar out or back, red point
 * badges, and the status bar style for each tab. hideBar and showBar slide a bitmap snapshot of
 * the bar while the real bar is moved through its bottom margin. The two listener classes finish
 * each slide and flip barShown, which decides whether the next call runs. selectTab is the hub: it
 * queues page statistics, sets bar visibility, selection and badges, styles the status bar, and
 * only then records currentIndex.
 */
package com.zallarix.ccplayer.servicemodules;

import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.BaseFragment;
import com.zallarix.ccplayer.servicemodules.allheroes.view.HeroesFragment;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.prcommunity.PrFragment;
import com.zallarix.util.AppLogger;
import com.zallarix.util.DeviceUtils;
import com.zallarix.widget.MainTabBarView;
import com.gyf.barlibrary.ImmersionBar;

/**
 * tab视图处理
 * 
 */
class HomeTabViewHelper {
	/**
	 * Set true when hideBar's slide ends and false when showBar's slide ends. Each method runs
	 * only from the opposite state, so repeating a finished call does nothing.
	 */
	boolean barShown=false;

	HomeActivity homeActivity;
	private MainTabBarView tabBar;
	View tabBarView;
	ImageView snapshotView;
	
	HomeTabViewHelper(HomeActivity homeActivity,MainTabBarView tabBar,View tabBarView,ImageView snapshotView){
		this.homeActivity=homeActivity;
		this.tabBar=tabBar;
		this.tabBarView=tabBarView;
		this.snapshotView=snapshotView;
	}
	
	void showBar() {
		if(barShown){
			ObjectAnimator animator = ObjectAnimator.ofFloat(snapshotView, "translationY", tabBarView.getHeight(), 0);
	        animator.addListener(new HideTabBarListener(this));
	        animator.setDuration(300);
	        animator.start();
		}
    }
		
    void hideBar() {
		if(!barShown){
	    	// The drawing cache is rebuilt so the snapshot matches the bar as it is now. The real
	    	// bar is then pushed off the layout by a negative bottom margin equal to its height,
	    	// while the snapshot slides down by the same height.
	    	tabBarView.destroyDrawingCache();
	    	tabBarView.setDrawingCacheEnabled(true);  
	    	snapshotView.setImageBitmap(tabBarView.getDrawingCache());
	    	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabBarView.getLayoutParams();
	    	params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, -tabBarView.getHeight());
	    	tabBarView.setLayoutParams(params);

	    	ObjectAnimator animator = ObjectAnimator.ofFloat(snapshotView, "translationY", 0, tabBarView.getHeight());
	        animator.addListener(new ShowTabBarListener(this));
	        animator.setDuration(300);
	        animator.start(); 
		}
	}
	
	public void onTabClicked(View v,View tabBarIndicator){
    	// Clicks are ignored while the indicator is visible. The clicked view's tag must hold its
    	// tab index as an Integer.
    	if (tabBarIndicator == null || tabBarIndicator.getVisibility() != View.VISIBLE) {
    		if (v.getTag() != null) {
    			final int index = (int) v.getTag();
    			BaseFragment fragment = homeActivity.getFragmentAt(index);
    			String url = AppConfigManager.getInstance().getTabPageName(index);
    			if (index != homeActivity.getCurrentItemIndex()) { //从一个tab切换到另一个tab, tab重新选择
    				AppContext.getInstance().executeTask(new TabClickTask(this, url));
    				homeActivity.setCurrentTab(index);
    			} else { //重复选择同一个tab项, 目标自动滑动到页首, 并自动刷新
    				fragment.scrollToTopAndRefresh(1);
    			}
    		}
    	}
    }

	public void selectTab(int nextIndex) {
		// currentIndex still holds the previous tab here. It is updated only at the end, so every
		// step above reads the old tab.
		BaseFragment preFragment = homeActivity.getFragmentAt(currentIndex);
		BaseFragment nextFragment = homeActivity.getFragmentAt(nextIndex);
		String preName = AppConfigManager.getInstance().getTabType(currentIndex);
		String nextName = AppConfigManager.getInstance().getTabType(nextIndex);
		AppContext.getInstance().executeTask(new TabSelectTask(this, preName, nextName, preFragment, nextFragment));
		
		if (AppConfigManager.getInstance().isCommunityTab(nextIndex) 
    			|| AppConfigManager.getInstance().isDiscoveryTab(nextIndex)) {
			// On community and discovery tabs the bar follows the fragment's view status: 0 shows
			// it and any other value hides it. All other tabs show it.
			if(nextFragment.getViewStatus()==0){
				showBar();
			}else{
				hideBar();
			}
		} else {
			showBar();
		}
		tabBar.setSelection(nextIndex);
		refreshRedPoints();
		nextFragment.handleTabClicked();
		applyStatusBarStyle(nextIndex);
		currentIndex = nextIndex;
	}

	/**
	 * 刷新所有tab的红点
	 */
	void refreshRedPoints() {
    	int size = homeActivity.getFragments2().size();
    	for (int i = 0; i < size; i++) {
    		BaseFragment fragment = homeActivity.getFragmentAt(i);
    		updateRedPoint(i, fragment.handleRedPoint());
    	}
    }
	

    /**
     * 更新红点
     * @param index
     * @param redPoint
     */
    void updateRedPoint(int index, RedPoint redPoint){
    	// The selected tab, unless it is index 0, shows a count only in display mode 2. Other tabs
    	// clear in mode 0, show a dot in mode 1 when the count is positive, and show a count in
    	// any other mode.
    	if(homeActivity.getCurrentItemIndex() == index && index != 0){
    		if(redPoint.getDisplayMode() == 2){
    			tabBar.showRedPointCount(index, redPoint.getRedPointCount());
    		}else{
    			tabBar.setRedPointCount(index, 0);
    		}
    	}else{
    		if (redPoint.getDisplayMode() == 0) {
    			tabBar.setRedPointCount(index, 0);
    	    } else if (redPoint.getDisplayMode() == 1) {
    	    	if (redPoint.getRedPointCount() > 0){
    	    		tabBar.showRedDot(index);
    	    	}else{
    	    		tabBar.setRedPointCount(index, 0);
    	    	}
    	    } else {
    	    	tabBar.showRedPointCount(index, redPoint.getRedPointCount());
    	    }
    	}
    }
    
    /**
     * 刷新包含该内容的tab的红点
     * @param key 哪块内容需要刷新
     */
    void refreshRedPointFor(String key) {
    	int size = homeActivity.getFragments2().size();
    	for (int i = 0; i < size; i++) {
    		BaseFragment fragment = homeActivity.getFragmentAt(i);
    		// Only the first fragment that holds the key is refreshed.
    		if (fragment.hasItem(key)) {
    			updateRedPoint(i, fragment.handleRedPoint());
                break;
            }
    	}
    }

    void applyStatusBarStyle(int index){
    	try{
    		BaseFragment fragment = homeActivity.getFragmentAt(index);
     		// Nothing is styled at KITKAT or below, and any exception is only logged.
     		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT){
     			if(DeviceUtils.isSamsung()){
     				if(fragment instanceof PrFragment){
						ImmersionBar.a(fragment).a(true,0.4f).a();
					}else{
						ImmersionBar.a(fragment).a(AppConfigManager.getInstance().getNavigationBgColor()).a(true,0.4f).a();
					}
     			}else{
					 Window window = homeActivity.getWindow();
					 View decorView = window.getDecorView();
					 int options = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
					 decorView.setSystemUiVisibility(options);
					 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						 decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
					 }
					 window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
					 if(fragment instanceof PrFragment){
						 ImmersionBar.a(fragment).a(true,0.4f).a();
					 }else if(fragment instanceof HeroesFragment){
						 ((HeroesFragment)(fragment)).setStatusBarTransparent(homeActivity);
					 }else{
						 ImmersionBar.a(fragment).a(AppConfigManager.getInstance().getNavigationBgColor()).a(true,0.4f).a();
					 }
     			}
     	  }
		}catch(Exception e){
			if(AppLogger.isDebugEnabled()){
				AppLogger.debug("HomeTabViewHelper", e);
			}
		}
   }

	void setTabAlpha(int index, float alpha){
		tabBar.setTabAlpha(index, alpha);
	}

	/**
	 * The tab selectTab last selected. setCurrentIndex sets it without doing the selection work.
	 */
	private int currentIndex = 0;
	void setCurrentIndex(int index) {
		currentIndex = index;
	}
	
}
