/*
 * Standalone variant of the recommend feed: it shows the title bar with a title from
 * AppConfigManager and a search icon, and always loads fresh data instead of using a preloaded
 * result.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.views;

import android.os.Bundle;
import android.view.View;

import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.ccplayer.servicemodules.community.mvp.GlobalGame;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.search.views.SearchActivity;
import com.zallarix.widget.TitleBar;
import com.jiajiu.yxdm.R;

/**
 * 推荐界面，单独显示时，修改了一些内容
 */
public class RecommendFragmentOnly extends RecommendFragment {
	public static RecommendFragmentOnly createFragment(
			TabViewPagerHelper.ICategory category) {
		RecommendFragmentOnly fragment = new RecommendFragmentOnly();
		Bundle args = new Bundle();
		args.putSerializable("category", category);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void bindData() {
		super.bindData();
		// The title bar is set up after super.bindData has built the list.
		mTitleBar.setVisibility(View.VISIBLE);
		mTitleBar.setTitleBarViewType(TitleBar.TitleBarViewType.LEFT_ONE_TEXT,
				TitleBar.TitleBarViewType.RIGHT_ONE_IMAGE);
		mTitleBar.setRightImage(R.drawable.top_icon_search);
		mTitleBar.getLeftTv().setText(
				AppConfigManager.getInstance()
						.getFragmentTitle(this));
	}


	@Override
	public void handleRightButtonClicked() {
		super.handleRightButtonClicked();
		int currentSelectGameId;
		// The test server searches with game id 0; otherwise the currently selected game's id is
		// passed with the "tiezi" search type.
		if (AppConstants.isTestServer()) {
			currentSelectGameId = 0;
		} else {
			currentSelectGameId = GlobalGame.getInstance()
					.getCurrentSelectedGId();
		}
		SearchActivity.start(getActivity(), currentSelectGameId,
				"tiezi");
	}

	@Override
	public void requestData(){
		// Skips the super call and its preloaded-result check, always fetching with load type 0
		// and no order key.
		RecommendFragmentOnly.this.getData(0, "");
	}
}
