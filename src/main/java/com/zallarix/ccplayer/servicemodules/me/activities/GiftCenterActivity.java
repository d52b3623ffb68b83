/*
 * Gift centre screen with three tabs, each a `GiftCenterFragment` for one gift type. `bindData`
 * sets the titles first, then builds the fragments and attaches the tab listener. The right title
 * bar icons open the user's gifts, behind a login check, and gift search.
 */
package com.zallarix.ccplayer.servicemodules.me.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.servicemodules.login.activities.LoginControlActivity;
import com.zallarix.ccplayer.servicemodules.me.fragments.GiftCenterFragment;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.tabbar.TabPagerWithBlank;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼包中心
 */
public class GiftCenterActivity extends TitleBarActivity {

	private TabPagerWithBlank tabPager;

	public static void launch(Context activity) {
		// Launches with an empty title extra.
		launchWithTitle(activity, "");
	}

	public static void launchWithTitle(Context activity, String title) {
		Intent intent = new Intent(activity, GiftCenterActivity.class);
		intent.putExtra("title", title);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_center);
	}

	@Override
	protected void findView() {
		super.findView();
		mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_TWO_PICS);
		setTitleBarTitle(AppInfoUtil.getString2(R.string.gift_center));
		mTitleBar.setRightImage(R.drawable.top_icon_gift);
		mTitleBar.setRightImageView2Resource(R.drawable.top_icon_search);

		tabPager = (TabPagerWithBlank) findViewById(R.id.tab_pager_view);

	}

	@Override
	protected void handleRightButtonClicked() {
		// `MyGameGiftActivity` starts with argument 1 only when `requireLoginFor` returns false.
		if (!LoginControlActivity.requireLoginFor(this, MyGameGiftActivity.class)) {
			startActivity(MyGameGiftActivity.createIntent(this, 1));
		}

	}

	@Override
	protected void handleRightImageView2Clicked() {
		SearchGiftActivity.launch(this);
	}

	@Override
	protected void bindData() {
		super.bindData();
		setupTabs();

	}

	List<Fragment> fragments;

	private void setupTabs() {
		tabPager.setTextAppearances(R.style.a30c, R.style.a30a);
		// Three pages, matching the three titles and three fragments built below.
		tabPager.setMaxPage(3);
		tabPager.setBackground(null);
		setupTabTitles();
		setupFragments();

		tabPager.setOnTabPageChangeListener(new GiftCenterTabListener(this));
	}

	private void setupFragments() {
		fragments = new ArrayList<Fragment>();
		// Types map by position to the titles in `setupTabTitles`, so tab one gets type 0, tab two
		// type 3 and tab three type 2. Reordering one list without the other mismatches the tabs.
		int[] giftTypes = new int[] { 0,3, 2 };
		for (int i = 0; i < giftTypes.length; i++) {
			int giftType = giftTypes[i];
			GiftCenterFragment giftListFragment = new GiftCenterFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("gift_type", giftType);
			// Only the first fragment gets `init_with_load_data`; the other two get no such flag.
			if (i == 0) {
				bundle.putBoolean("init_with_load_data", true);
			}
			giftListFragment.setArguments(bundle);
			fragments.add(giftListFragment);

		}

		tabPager.setupPages(getSupportFragmentManager(), fragments);
	}

	private void setupTabTitles() {
		List<String> titles = new ArrayList<String>();
		titles.add("最新礼包");
		titles.add("特权礼包");
		titles.add("新手礼包");

		tabPager.setupTitles(R.color.title_bg_color, R.color.pure_white, titles);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
