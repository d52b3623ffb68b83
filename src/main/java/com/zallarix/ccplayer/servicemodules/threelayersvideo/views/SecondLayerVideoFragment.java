/*
 * Shows the middle layer for one first-layer category. A pull-to-refresh header pager holds a
 * carousel and tab strip, managed by VideoHeaderHolder. Below it is a pager with a
 * ThirdLayerVideoListFragment for each second-layer category, or a single page when there are
 * none. Initial carousels, categories and a video list arrive as serialized arguments from the
 * parent. requestData builds pages from those without a request. A pull runs requestPage(1)
 * through this fragment's own presenter. The presenter's callbacks then reload all three lists
 * from it and rebuild the pages. setGameId pushes a new gid to the child pages and the presenter.
 */
package com.zallarix.ccplayer.servicemodules.threelayersvideo.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zallarix.ccplayer.base.BaseFragment;
import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.servicemodules.community.mvp.GlobalGame;
import com.zallarix.ccplayer.servicemodules.emptyview.EmptyView;
import com.zallarix.ccplayer.servicemodules.home.fragments.ScrollToTopRefreshable;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.adapters.ThirdLayerPagerAdapter;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.SecondLayerVideoCategory;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.ThirdLayerVideoList;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.ThreeLayersVideoModelImpl;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.VideoItemData;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.presenters.ThreeLayersVideoPresenter;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshBase;
import com.zallarix.lib.pullToRefresh.library.PullToSecondLayerVideoRefreshView;
import com.zallarix.util.StatisticsUtil;
import com.zallarix.widget.headerViewPager.HeaderViewPager;
import com.zallarix.lib.showlargeimage.showimage.ViewPagerFixed;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.ArrayList;
import java.util.List;

public class SecondLayerVideoFragment extends BaseFragment
	implements TabViewPagerHelper.TabFragment, ScrollToTopRefreshable, VideoListCallback,
	PullToRefreshBase.OnRefreshListener {

	HeaderViewPager headerViewPager;
	VideoHeaderHolder scrollHelper;
	private PullToSecondLayerVideoRefreshView refreshView;
	private ViewPagerFixed viewPager;
	private IndicatorViewPager indicator;
	private int gId;
	private ThirdLayerPagerAdapter pagerAdapter;
	/**
	 * Used as the dontCombine flag on the first build; when false, each new page gets setGroupId
	 * with the current gid.
	 */
	private boolean fromFirstLayerCache;
	private boolean needUploadGid;
	private TabViewPagerHelper.ICategory category;
	/**
	 * Restored from saved state, clamped to the page count in updateContent, and used to pick the
	 * category for non-initial requests.
	 */
	int currentPos = 0;
	private EmptyView emptyView;
	private ThreeLayersVideoPresenter presenter;
	private int firstCategoryId;
	List<ThirdLayerVideoListFragment> fragments = new ArrayList();
	private ArrayList<VideoItemData> carousels = new ArrayList();
	private ArrayList<SecondLayerVideoCategory> categories = new ArrayList();
	private ArrayList<ThirdLayerVideoList> thirdLayerList = new ArrayList();

	public static SecondLayerVideoFragment newInstance(int firstCategoryId, int gId, boolean isNeedUploadGid,
		boolean fromFirstLayerCache, ArrayList<VideoItemData> carousels,
		ArrayList<SecondLayerVideoCategory> categories, ArrayList<ThirdLayerVideoList> thirdLayerList) {
		SecondLayerVideoFragment fragment = new SecondLayerVideoFragment();
		// Runs before arguments exist, so at this point only gId and isDataLoaded change; onCreate
		// later re-reads gId from the bundle.
		fragment.setGameId(gId);
		Bundle b = new Bundle();
		b.putInt("firstCategoryId", firstCategoryId);
		b.putBoolean("isNeedUploadGid", isNeedUploadGid);
		b.putInt("gId", gId);
		b.putBoolean("isFirstLayerCache", fromFirstLayerCache);
		b.putSerializable("secondLayerVideoCarousels", carousels);
		b.putSerializable("secondLayerVideoCategories", categories);
		b.putSerializable("thirdLayerVideoList", thirdLayerList);
		fragment.setArguments(b);
		return fragment;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		if (arguments != null) {
			this.firstCategoryId = arguments.getInt("firstCategoryId");
			this.gId = arguments.getInt("gId");
			this.needUploadGid = arguments.getBoolean("isNeedUploadGid");
			ArrayList carouselTmpList = (ArrayList) arguments.getSerializable("secondLayerVideoCarousels");
			// Argument lists are appended into this fragment's own lists; a null argument leaves
			// the list empty.
			if (carouselTmpList != null && this.carousels != null) {
				this.carousels.addAll(carouselTmpList);
			}

			ArrayList tmpList = (ArrayList) arguments.getSerializable("secondLayerVideoCategories");
			if (tmpList != null && this.categories != null) {
				this.categories.addAll(tmpList);
			}

			tmpList = (ArrayList) arguments.getSerializable("thirdLayerVideoList");
			if (this.thirdLayerList != null && tmpList != null) {
				this.thirdLayerList.addAll(tmpList);
			}

			this.fromFirstLayerCache = arguments.getBoolean("isFirstLayerCache");
		}

		if (savedInstanceState != null) {
			this.currentPos = savedInstanceState.getInt("curSecondLayerCategoryPos");
		}

		// The presenter is made in onCreate, so requestPage works as soon as the fragment is
		// created.
		this.presenter = new ThreeLayersVideoPresenter(this, new ThreeLayersVideoModelImpl(), this.gId);
	}

	protected ViewGroup createWrapperView() {
		return createRelativeLayoutWrapperView();
	}

	protected int getFragmentLayout() {
		return R.layout.fragment_second_layer_video;
	}

	protected void findView(View root) {
		super.findView(root);
		this.refreshView = root.findViewById(R.id.header_view_pager);
		// 内部的HeaderViewPager
		this.headerViewPager = this.refreshView.getRefreshableView();
		this.headerViewPager.setOrientation(LinearLayout.VERTICAL);

		this.scrollHelper = new VideoHeaderHolder(this.getContext(), root);
		this.viewPager = root.findViewById(R.id.vpf_video_list);
		if (this.getChildFragmentManager().getFragments() != null) {
			this.getChildFragmentManager().getFragments().clear();
		}
		this.emptyView = root.findViewById(R.id.emptyView);

	}

	protected void bindData() {
		super.bindData();
		this.scrollHelper.initViews();
		this.scrollHelper.setCarouselData(this.carousels);
		// Overwrites the argument gid with the current global selection before any request uses
		// it.
		gId = GlobalGame.getInstance().getCurrentSelectedGId();
		this.indicator = new IndicatorViewPager(this.scrollHelper.getTabStrip(), this.viewPager);
		this.indicator.setClickIndicatorAnim(false);
	}

	public void requestData() {
		// Builds pages from the argument data without reloading; passing firstCategoryId as data
		// means only a category with that id receives the prefilled list.
		updateContent(0, this.fromFirstLayerCache, false, firstCategoryId);
	}

	final void requestPage(int requestType) {
		if (presenter != null) {
			presenter.loadVideos(getActivity(), requestType, 1, gId, needUploadGid,
				requestType == 0 ? this.firstCategoryId : this.categoryIdAt(currentPos), -1L,
				20, 2);
		}
	}

	private int categoryIdAt(int position) {
		// Position 0 maps to firstCategoryId even when categories exist; e.g. categories [A,B,C]:
		// pos 2 gives C's id, pos 0 or 5 gives firstCategoryId.
		return !this.hasNoCategories() && position > 0 && position < this.categories.size()
			? this.categories.get(position).getId() : this.firstCategoryId;
	}

	protected void setListener() {
		super.setListener();
		this.viewPager.addOnPageChangeListener(new SecondLayerPageListener(this));
		this.viewPager.setOnTouchListener(new SecondLayerTouchListener(this));
		this.refreshView.setOnRefreshListener(SecondLayerVideoFragment.this);

	}

	public void onRefresh(PullToRefreshBase refreshView) {
		StatisticsUtil.onEvent(SecondLayerVideoFragment.this.getContext(), "sp_shuaxin");
		SecondLayerVideoFragment.this.requestPage(1);
	}

	@Override public void onListError(String msg, int resp) {
		// The empty view appears only when there are neither categories nor pages; otherwise it is
		// hidden and only the toast is shown.
		if (this.hasNoCategories() && this.fragments.isEmpty()) {
			this.showEmptyState(2, View.VISIBLE, View.VISIBLE);
		} else {
			this.showEmptyState(2, View.GONE, View.GONE);
		}

		if (this.getActivity() != null) {
			ToastUtil.show(this.getActivity(), msg);
		}

		// Ends the pull spinner on failure as well as on success.
		this.refreshView.onRefreshComplete();
	}

	@Override public void onListLoaded(int requestType, int data, boolean onFirstPage) {
		updateContent(requestType, false, true, data);
	}

	@Override public void onListRefreshed(int requestType) {
		// The request type is passed on as the data value that selects which page gets the list.
		updateContent(0, true, true, requestType);
	}

	private void updateContent(int requestType, boolean dontCombine, boolean reloadData, int data) {
		if (this.viewPager != null) {
			// Loaded and refreshed results replace all three lists with the presenter's;
			// requestData keeps the argument copies.
			if (reloadData) {
				this.carousels = presenter.getCarousels();
				this.categories = presenter.getSecondLayerCategories(this.firstCategoryId);
				this.thirdLayerList = presenter.getThirdLayerVideoList();
			}

			buildTabFragments(dontCombine, data);

			if (this.viewPager.getAdapter() == null) {
				this.pagerAdapter = new ThirdLayerPagerAdapter(this.getChildFragmentManager(), this.fragments);

				this.viewPager.setAdapter(this.pagerAdapter);
			} else {
				this.pagerAdapter.notifyDataSetChanged();
			}

			this.indicator.setPageOffscreenLimit(this.categories == null ? 0 : this.categories.size());
			this.scrollHelper.setTabVisible(!this.hasNoCategories(), this.categories);
			// buildTabFragments always adds at least one page, so the clamp keeps the index valid;
			// e.g. currentPos 4 with 3 pages becomes 2.
			if (this.currentPos >= this.fragments.size()) {
				this.currentPos = this.fragments.size() - 1;
			}
			this.viewPager.setCurrentItem(this.currentPos, false);
			// Gives the header pager the current page to coordinate its scrolling with.
			this.headerViewPager.setCurrentScrollableContainer(this.fragments.get(this.currentPos));
			this.refreshView.onRefreshComplete();
			if (this.carousels != null && !this.carousels.isEmpty()) {
				this.scrollHelper.bindCarouselData(this.carousels);
				// With GONE as the last value this only hides the empty view; showEmpty is not
				// called.
				this.showEmptyState(2, View.VISIBLE, View.GONE);
			} else {
				this.scrollHelper.setCarouselVisible(false);
			}

			// After a pull refresh, the current page is handed the presenter's fresh third-layer
			// list directly.
			if (requestType == 1 && this.fragments
				.get(this.currentPos) != null) {
				this.fragments.get(this.currentPos)
					.handleVideoList(requestType, true, presenter.getThirdLayerVideoList());
			}

		}
	}

	private void buildTabFragments(boolean dontCombine, int data) {
		this.fragments.clear();
		if (this.hasNoCategories()) {
			// With no categories, one page uses firstCategoryId for both ids and gets the whole
			// third-layer list.
			ThirdLayerVideoListFragment fragment = ThirdLayerVideoListFragment
				.newInstance(this.firstCategoryId, this.firstCategoryId, this.gId, this.needUploadGid,
					this.thirdLayerList);
			if (!dontCombine) {
				fragment.setGroupId(this.gId);
			}

			this.fragments.add(fragment);
		} else {
			for (int index = 0; index < categories.size(); ++index) {
				SecondLayerVideoCategory cateItem = categories.get(index);
				ThirdLayerVideoListFragment fragment = ThirdLayerVideoListFragment
					.newInstance(cateItem.getId(), this.firstCategoryId, this.gId, this.needUploadGid,
						data == cateItem.getId() ? thirdLayerList : null);
				fragment.setTabTitle(cateItem.getTopicName());

				if (!dontCombine) {
					fragment.setGroupId(this.gId);
				}

				this.fragments.add(fragment);
			}
		}
	}

	void showEmptyState(int viewMode, int visible, int pendingState) {
		if (this.emptyView != null) {
			this.emptyView.setVisibility(pendingState);
			if (pendingState == View.VISIBLE) {
				this.emptyView.showEmpty(viewMode, visible, new SecondLayerClickListener(this));
			}
		}
	}

	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (this.scrollHelper != null) {
			// The carousel runs only while this page is visible to the user.
			if (isVisibleToUser) {
				this.scrollHelper.startCarousel();
			} else {
				this.scrollHelper.pauseCarousel();
			}
		}

	}

	public void onSaveInstanceState(Bundle outState) {
		if (this.viewPager != null) {
			outState.putInt("curSecondLayerCategoryPos", this.viewPager.getCurrentItem());
		}

	}

	public void setGameId(int gameId) {
		this.gId = gameId;
		// Marks data unloaded and forwards the gid to existing pages and to the presenter's
		// request token.
		this.isDataLoaded = false;
		for (int i = 0; i < this.fragments.size(); i++) {
			this.fragments.get(i).setGroupId(this.gId);
		}

		if (presenter != null) {
			presenter.setRequestToken(this.gId);
		}

	}

	public void setInitialSavedState(Fragment.SavedState state) {
	}

	protected void startTrace() {
	}

	protected void pauseTrace() {
	}

	private boolean hasNoCategories() {
		return this.categories == null || this.categories.isEmpty();
	}

	public void listToTop() {
		if (this.refreshView != null) {
			this.refreshView.scrollTo(0, 0);
		}

	}

	public void setPullRefreshEnable(boolean enable) {
		if (this.refreshView != null) {
			// Disabling keeps PULL_FROM_END rather than turning pulling off entirely.
			this.refreshView.setMode(enable ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_END);
		}

	}

	public void refresh(int position, TabViewPagerHelper.ICategory category, boolean force, boolean hasToken) {
		if (this.refreshView != null) {
			// && binds tighter than ||: a refresh runs when forced, or when not already refreshing
			// and no pages exist yet.
			if (force || !this.refreshView.isRefreshing() && this.fragments.isEmpty()) {
				this.onRefresh(null);
			}
		}
	}

	public void initData(int parentCateId, TabViewPagerHelper.ICategory category, boolean fromCache) {
		this.category = category;
		this.firstCategoryId = parentCateId;
	}

	public TabViewPagerHelper.ICategory getCategory() {
		return this.category;
	}

	public void resetState() {
	}

	@Override public void scrollToTopAndRefresh() {
		if (this.refreshView != null) {
			this.refreshView.scrollTo(0, 0);
			// Scrolls to the top first so the refresh header is in view when refreshing starts.
			this.refreshView.setRefreshing();
			this.resetState();
		}
	}

	public View getScrollableView() {
		return null;
	}
}
