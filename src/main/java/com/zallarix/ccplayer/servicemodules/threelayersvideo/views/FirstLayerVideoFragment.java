/*
 * Hosts the top layer of a three-level video browser: a themed title bar with back, search and
 * downloads buttons, a tab strip of first-layer categories, and a pager holding one child fragment
 * per category. bindData creates the adapter and presenter, and requestData asks the presenter for
 * the list. The presenter answers through the VideoListCallback methods, which read the categories
 * back from it, fill the tabs and rebuild the pages: SecondLayerVideoFragment for ordinary
 * categories, ShortVideosFragment for short-video ones. EventBus events about downloads and the
 * cache screen toggle the red point. The analytics timer follows resume and pause.
 */
package com.zallarix.ccplayer.servicemodules.threelayersvideo.views;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.base.BaseFragment;
import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.ccplayer.servicemodules.HomeActivity;
import com.zallarix.ccplayer.servicemodules.community.mvp.GlobalGame;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.discovery.events.DiscoveryEvent;
import com.zallarix.ccplayer.servicemodules.discovery.events.VideoCacheOpenedEvent;
import com.zallarix.ccplayer.servicemodules.emptyview.EmptyView;
import com.zallarix.ccplayer.servicemodules.search.views.SearchActivity;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.adapters.CategoryPagerAdapter;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.FirstLayerVideoCategory;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.ThreeLayersVideoModelImpl;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.presenters.ThreeLayersVideoPresenter;
import com.zallarix.ccplayer.servicemodules.userbehavior.AnalyticsTask;
import com.zallarix.ccplayer.servicemodules.videos.activities.VideosCacheActivity;
import com.zallarix.ccplayer.servicemodules.videos.fragments.ShortVideosFragment;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.StatisticsUtil;
import com.zallarix.util.TintUtils;
import com.zallarix.widget.YouXinTabView;
import com.zallarix.lib.showlargeimage.showimage.ViewPagerFixed;
import com.zallarix.widget.util.ToastUtil;
import com.zallarix.widget.util.ViewLayoutUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okserver.download.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FirstLayerVideoFragment extends BaseFragment implements BaseActivity.HandlerProvider, VideoListCallback {

	ViewPagerFixed viewPager;
	/**
	 * Restored in onCreate, applied to both tab selection and pager page when categories arrive,
	 * then reset to 0 so later reloads start on the first tab.
	 */
	private int savedCategoryPos;
	private boolean emptyPending;
	private boolean showBackButton;
	/**
	 * When true, requestData waits until a positive gid is known before loading anything.
	 */
	private boolean needUploadGid;
	private View backIcon;
	private EmptyView emptyView;
	private YouXinTabView tabView;
	private CategoryPagerAdapter pagerAdapter;
	private View translationRegion;
	private ThreeLayersVideoPresenter presenter;
	private ArrayList<FirstLayerVideoCategory> categories = new ArrayList();
	private List<Fragment> fragments = new ArrayList();
	private RelativeLayout searchLayout;
	private View redPointView;

	// 是带上组件的gid
	private int selectedGId = GlobalGame.getInstance().getCurrentSelectedGId();

	/**
	 * Registers on EventBus here; onDestroy undoes it, so the two download subscribers run for the
	 * fragment's whole life.
	 */
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		Bundle b = getArguments();
		if (b != null) {
			this.showBackButton = b.getBoolean("showLeft", false);
			this.needUploadGid = b.getBoolean("isNeedUploadGid", false);
		}

		if (savedInstanceState != null) {
			// Same key that onSaveInstanceState writes from the pager's current item.
			this.savedCategoryPos = savedInstanceState.getInt("curFirstLayerCategoryPos");
		}

	}

	public void setInitialSavedState(SavedState state) {
	}

	protected ViewGroup createWrapperView() {
		return createRelativeLayoutWrapperView();
	}

	protected int getFragmentLayout() {
		return R.layout.fragment_first_layer_video;
	}

	protected void findView(View root) {
		super.findView(root);
		// 设置titleBar
		root.findViewById(R.id.titleBar).setBackgroundColor(AppConfigManager.getInstance().getNavigationBgColor());

		this.backIcon = root.findViewById(R.id.back_iv);
		loadIcon((ImageView) this.backIcon, R.drawable.top_icon_back);

		this.translationRegion = root.findViewById(R.id.translation_region);
		applyTitleGradient();

		this.searchLayout = (RelativeLayout) root.findViewById(R.id.rl_search);
		loadIcon((ImageView) root.findViewById(R.id.iv_search), R.drawable.top_icon_search);
		loadIcon((ImageView) root.findViewById(R.id.cacheVideoImageView), R.drawable.top_icon_cache);

		this.redPointView = root.findViewById(R.id.redPointView);
		View rightIcon = root.findViewById(R.id.rl_right);
		rightIcon.setOnClickListener(this);
		this.tabView = root.findViewById(R.id.tab);

		this.viewPager = root.findViewById(R.id.header_view_pager);
		this.emptyView = root.findViewById(R.id.emptyView);

		// Right icon area gets a 62dp width and the title-bar height, with 16dp and 20dp as the
		// two trailing arguments; the search area below uses 46dp, 8dp and 20dp.
		int dp18 = ScreenUtil.dipToPx(62f);
		int height = (int) getResources().getDimension(R.dimen.title_bar_height);
		int dp22 = ScreenUtil.dipToPx(16f);
		ViewLayoutUtil.setViewSize(getContext(), rightIcon, dp18, height, dp22,
			ScreenUtil.dipToPx(20f));// 右icon

		ViewLayoutUtil.setViewSize(getContext(), this.searchLayout, ScreenUtil.dipToPx(46f), height, ScreenUtil.dipToPx(8f),
			ScreenUtil.dipToPx(20f));// 搜索
	}

	private void loadIcon(ImageView iv, int resId) {
		TintUtils.setImageTint(getContext(), iv, resId, AppConfigManager.getInstance().getTitleBarIconColor(), null,
			null, AppInfoUtil.getColor(R.color.text_grey));
	}

	private void applyTitleGradient() {
		int dominant = AppConfigManager.getInstance().getNavigationBgColor();
		GradientDrawable shape = new GradientDrawable();
		// Masking with 0xFFFFFF keeps the RGB bits and zeroes alpha, so the gradient runs from a
		// fully transparent copy of the colour on the left to the opaque colour on the right; e.g.
		// 0xFF3366CC starts as 0x003366CC.
		shape.setColors(new int[] { dominant & 16777215, dominant });
		shape.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
		this.translationRegion.setBackground(shape);
	}

	protected void bindData() {
		super.bindData();

		if (this.showBackButton) {
			this.backIcon.setVisibility(View.VISIBLE);
		}

		this.tabView.initTabs();
		this.tabView.setBackgroundColor(AppConfigManager.getInstance().getNavigationBgColor());
		// The adapter is given the same list object that buildFragments later clears and refills,
		// so notifyDataSetChanged sees the new pages.
		this.pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(), this.fragments);
		// The red point shows only while a video download is flagged.
		this.redPointView.setVisibility(!AppContext.getInstance().getRedPointManage().isHasVideoDownload() ? View.GONE : View.VISIBLE);

		this.viewPager.setAdapter(pagerAdapter);

		// The presenter only exists after bindData; requestVideoList returns early before then.
		presenter = new ThreeLayersVideoPresenter(this, new ThreeLayersVideoModelImpl(), selectedGId);

	}

	protected void setListener() {
		super.setListener();
		this.viewPager.addOnPageChangeListener(new FirstLayerPageListener(this));
		this.tabView.setOnClumnItemClick(new FirstLayerTabClickListener(this));
		this.backIcon.setOnClickListener(this);
		this.searchLayout.setOnClickListener(this);
	}

	public void requestData() {
		// E.g. needUploadGid true with gid 0 skips the request; with needUploadGid false it always
		// loads.
		if (selectedGId > 0 || !needUploadGid) {
			hideEmptyState();
			requestVideoList(0);
		}
	}

	void requestVideoList(int requestType) {
		// The gid captured at construction may still be 0, so it is re-read from the global
		// selection just before requesting.
		if (selectedGId == 0) {
			selectedGId = GlobalGame.getInstance().getCurrentSelectedGId();
		}

		if (presenter == null) {
			return;
		}

		// First-layer requests pass category 0 and a trailing 1, whereas the second-layer fragment
		// passes a category id and 2.
		presenter.loadVideos(getActivity(), requestType, 1, selectedGId, needUploadGid, 0, -1L,
			20, 1);
	}

	protected void handleOnClick(View v) {
		super.handleOnClick(v);
		switch (v.getId()) {
			case R.id.rl_right:
				StatisticsUtil.onEvent(getContext(), "sp_lx");
				VideosCacheActivity.start(getContext());
				EventBus.getDefault().post(VideoCacheOpenedEvent.create());
				break;
			case R.id.rl_search:
				int gid = selectedGId;
				// On the test server a search started from HomeActivity is sent with gid 0 instead
				// of the selected gid.
				if (AppConstants.isTestServer() && this.getActivity() != null) {
					if (this.getActivity() instanceof HomeActivity) {
						gid = 0;
					}
				}
				SearchActivity.start(this.getActivity(), gid, "video");
				break;
			case R.id.back_iv:
				this.getActivity().finish();
				break;
		}

	}

	@Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(DownloadInfo downloadInfo) {
		// Only download type 3 lights the red point and forwards a DiscoveryEvent; other types are
		// ignored.
		if (downloadInfo.getDownloadType() == 3) {
			this.redPointView.setVisibility(View.VISIBLE);
			DiscoveryEvent event = DiscoveryEvent.create();
			EventBus.getDefault().post(event);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(VideoCacheOpenedEvent event) {
		if (event != null) {
			// Opening the cache screen from the right icon posts this event, which this fragment
			// also receives, so the red point clears right away.
			this.redPointView.setVisibility(View.GONE);
		}

	}

	/**
	 * With no categories the empty view is shown with its extra part visible; otherwise the empty
	 * view is hidden.
	 */
	@Override public void onListError(String msg, int resp) {
		if (this.categories == null || this.categories.isEmpty()) {
			showEmptyState(2, View.VISIBLE, View.VISIBLE);
		} else {
			showEmptyState(2, View.GONE, View.GONE);
		}

		// The toast needs an attached activity, so a detached fragment skips it.
		if (this.getActivity() != null) {
			ToastUtil.show(this.getActivity(), msg);
		}
	}

	private void hideEmptyState() {
		if (this.emptyView != null) {
			// When the pending flag is set, this shows the empty view in mode 1 with its extra
			// part hidden and no click listener; either way the flag is cleared.
			if (this.emptyPending) {
				this.emptyView.setVisibility(View.VISIBLE);
				this.emptyView.showEmpty(1, View.GONE, null);
			}

			this.emptyPending = false;
		}
	}

	/**
	 * The third value sets the whole view's visibility; only when it is VISIBLE is showEmpty
	 * called with the mode, the second value and a retry listener. E.g. (2, GONE, GONE) just hides
	 * it.
	 */
	void showEmptyState(int viewMode, int visible, int pendingState) {
		if (emptyView != null) {
			emptyView.setVisibility(pendingState);
			if (pendingState == View.VISIBLE) {
				emptyView.showEmpty(viewMode, visible, new FirstLayerClickListener(this));
			}
		}
	}

	@Override public void onListLoaded(int requestType, int data, boolean onFirstPage) {
		// A network load passes false here and a refresh passes true; the flag reaches each
		// SecondLayerVideoFragment as its first-layer-cache argument.
		loadCategories(false);
	}

	@Override public void onListRefreshed(int requestType) {
		loadCategories(true);
	}

	private void loadCategories(boolean fromCache) {
		// The list is replaced by the presenter's and may be null, which is handled like an empty
		// list.
		categories = presenter.getFirstLayerCategories();
		if (this.categories != null && !this.categories.isEmpty()) {
			showEmptyState(2, View.GONE, View.GONE);
			if (this.tabView != null) {
				this.tabView.setCategories(this.categories);
				selectCategory(this.savedCategoryPos);
			}
			buildFragments(fromCache);
		} else {
			showEmptyState(2, View.VISIBLE, View.VISIBLE);
		}
	}

	final void selectCategory(int pos) {
		if (this.tabView != null) {
			this.tabView.setSelection(pos);

			// Every category is unselected first; if pos is out of range, e.g. 5 with 3
			// categories, none stays selected.
			for (int index = 0; index < this.categories.size(); ++index) {
				this.categories.get(index).setSelected(false);
			}

			if (this.categories.size() > pos) {
				this.categories.get(pos).setSelected(true);
			}
		}

	}

	private void buildFragments(boolean dontCombine) {
		fragments.clear();
		for (int idx = 0; idx < this.categories.size(); ++idx) {
			FirstLayerVideoCategory category = this.categories.get(idx);
			int categoryId = category.getId();
			if (!category.IsShortVideo()) {
				this.fragments.add(SecondLayerVideoFragment.newInstance(categoryId, selectedGId, needUploadGid,
					dontCombine, presenter.getCarousels(),
					presenter.getSecondLayerCategories(categoryId), idx == 0 ? presenter.getThirdLayerVideoList() : null));
			} else {
				fragments.add(
					ShortVideosFragment.newInstance(categoryId, selectedGId, needUploadGid));
			}
		}

		// The adapter set in bindData is normally present, so the else branch is the usual path.
		if (this.viewPager.getAdapter() == null) {
			this.viewPager.setAdapter(new CategoryPagerAdapter(this.getChildFragmentManager(), this.fragments));
		} else {
			this.pagerAdapter.notifyDataSetChanged();
		}

		// A limit equal to the page count keeps every category page alive while swiping.
		this.viewPager.setOffscreenPageLimit(this.fragments.size());
		this.viewPager.setCurrentItem(savedCategoryPos);
		// Reset after one use so a later reload does not jump back to the restored page.
		this.savedCategoryPos = 0;
	}

	public void onSaveInstanceState(Bundle outState) {
		if (this.viewPager != null) {
			outState.putInt("curFirstLayerCategoryPos", this.viewPager.getCurrentItem());
		}

	}

	public String getAnalyticsEventKey() {
		return "dp_home_page";
	}

	public void onResume() {
		// Inside HomeActivity the timer runs only while its video tab is selected; in any other
		// host activity it always runs.
		if (this.getActivity() instanceof HomeActivity) {
			if (((HomeActivity) this.getActivity()).isVideoTabSelected()) {
				AnalyticsTask.onResumeAnalyticsTask("task_video_time");
			}
		} else {
			AnalyticsTask.onResumeAnalyticsTask("task_video_time");
		}

		super.onResume();
	}

	public void onPause() {
		if (this.getActivity() instanceof HomeActivity) {
			if (((HomeActivity) this.getActivity()).isVideoTabSelected()) {
				AnalyticsTask.onPauseAnalyticsTask("task_video_time");
			}
		} else {
			AnalyticsTask.onPauseAnalyticsTask("task_video_time");
		}

		super.onPause();
	}

	public void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}

	}

	public String getAnalyticsTitle() {
		return AppConfigManager.getInstance().getFragmentTitle(this);
	}

	@Override public void setUserVisibleHint(boolean isVisibleToUser) {
		// When the fragment becomes visible with no categories after an earlier load, it retries
		// the request.
		if (isVisibleToUser && (this.categories == null || this.categories.isEmpty())) {
			if (this.isDataLoaded) {
				hideEmptyState();
				requestVideoList(0);
			}
		}

		super.setUserVisibleHint(isVisibleToUser);
	}
}
