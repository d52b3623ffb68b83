/*
 * Shows a paged feed of recommended posts in a list, loads pages over HTTP and keeps the visible
 * items in step with community events received through EventBus. Data enters through getData,
 * which builds or reuses one request and one MyJsonCallback. The callback routes results into
 * handleGetDataSuccess or handleGetDataFail, which fill mDataList, the list handed to the adapter.
 * Pull-down passes load type 1 and pull-up passes 2 with the order key returned by the previous
 * response. Event handlers change items in mDataList in place and notify the adapter; EventBus
 * registration happens in setListener and is removed in onDestroy, while the VR library follows
 * the fragment's resume, pause and destroy.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.views;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.api.ApiUrls;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.base.BaseXListViewFragment;
import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.servicemodules.community.CommunityActionHelper;
import com.zallarix.ccplayer.servicemodules.community.PostBarControlUtil;
import com.zallarix.ccplayer.servicemodules.community.activities.WebCommunityPublishActivity;
import com.zallarix.ccplayer.servicemodules.community.activities.WebSubjectArticleActivity;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBCommentCount;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBDelPost;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBDelTComment;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBMovePostCommunity;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBNotExist;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBPostCandy;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBUpdateSendPostUI;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBVote;
import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.ccplayer.servicemodules.community.mvp.GlobalGame;
import com.zallarix.ccplayer.servicemodules.fans.event.UserEvent;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.EBLogin;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.me.activities.WebActivity;
import com.zallarix.ccplayer.servicemodules.panorama.VRLibManager;
import com.zallarix.ccplayer.servicemodules.recommend.adapters.RecommendAdapter;
import com.zallarix.ccplayer.servicemodules.recommend.model.Recommend;
import com.zallarix.ccplayer.servicemodules.recommend.model.RecommendResult;
import com.zallarix.ccplayer.servicemodules.userbehavior.AnalyticsTask;
import com.zallarix.util.ContentUtil;
import com.zallarix.widget.xlistview.LoadMoreListView;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okgo.cache.CacheMode;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendFragment extends BaseXListViewFragment<Recommend>
		implements TabViewPagerHelper.LifecycleFragment {
	/**
	 * Created on the first getData call and reused for every later request; its load type is
	 * overwritten before each execute.
	 */
	protected MyJsonCallback mCallback;
	protected com.lzy.okgo.request.BaseRequest mRequest;

	/**
	 * Order key from the most recent response, sent back as the orderKey parameter when loading
	 * the next page.
	 */
	protected String mOrderKey;
	/**
	 * Backing list of the feed; the adapter is constructed with this same list, so changes here
	 * show after notifyDataSetChanged.
	 */
	protected List<Recommend> mDataList = new ArrayList<Recommend>();
	protected String mGName;
	protected int mGid;
	protected TabViewPagerHelper.ICategory mCategory;
	protected RecommendAdapter mRecommendAdapter;
	protected VRLibManager mVRLibManager;
	protected RecommendResult mRecommendResult;
	/**
	 * Stays true until a preloaded or first refreshed result has triggered handleSendCache; both
	 * paths clear it, so that hook runs at most once per fragment.
	 */
	private boolean mIsInit = true;
	/**
	 * Set by the login event; afterwards updateHttpHeaders replaces the request headers before
	 * each fetch.
	 */
	private boolean mIsLogin;

	public static RecommendFragment createFragment(
			TabViewPagerHelper.ICategory category) {
		RecommendFragment fragment = new RecommendFragment();
		Bundle args = new Bundle();
		args.putSerializable("category", category);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Also stores a preloaded result, which getIntentData copies into mDataList so the first
	 * requestData can skip the network.
	 */
	public static RecommendFragment createFragment(
			TabViewPagerHelper.ICategory category, RecommendResult recommendResult) {
		RecommendFragment fragment = new RecommendFragment();
		Bundle args = new Bundle();
		args.putSerializable("category", category);
		args.putSerializable("recommendResult", recommendResult);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected ViewGroup createWrapperView() {
		return createFrameLayoutWrapperView();
	}

	@Override
	protected void getIntentData(Bundle bundle) {
		super.getIntentData(bundle);
		// Either value is null when the argument is absent; getData dereferences mCategory, so
		// loading requires a category argument.
		this.mCategory = ((TabViewPagerHelper.ICategory) bundle
				.getSerializable("category"));
		this.mRecommendResult = ((RecommendResult) bundle
				.getSerializable("recommendResult"));
		if (mRecommendResult != null){
			// Cleared first so a repeated call doesn't duplicate the preloaded items.
			mDataList.clear();
			mDataList.addAll(mRecommendResult.getRecommendList());
		}
	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.fragment_recommend;
	}

	@Override
	public void findView(View decorView) {
		super.findView(decorView);
	}

	@Override
	protected void bindData() {
		LoadMoreListView listView = getListView();
		mVRLibManager = new VRLibManager(getContext());
		// The adapter must exist before setAdapter and super.bindData; it comes from createAdapter
		// so subclasses can supply their own.
		mRecommendAdapter = createAdapter();
		mRecommendAdapter.setListView(listView);
		if (mCategory != null)
			mRecommendAdapter.setCategoryId(mCategory.getId());
		setAdapter(mRecommendAdapter);
		super.bindData();
		listView.setDivider(null);
		listView.setFooterDividersEnabled(false);
		listView.setAutoLoadEnable(true);
		// Resumes the VR library as soon as it is created, in addition to the call from onResume.
		fireResumed();
	}

	protected RecommendAdapter createAdapter(){
		return new RecommendAdapter(getContext(), mDataList, mVRLibManager, 0);
	}

	@Override
	protected void setStayView(View stayView) {
		super.setStayView(stayView);
		// Hides the stay view only when the fragment is hosted inside HomeFragment.
		if (RecommendFragment.this.stayView != null && getParentFragment() != null
				&& getParentFragment() instanceof HomeFragment)
			RecommendFragment.this.stayView.setVisibility(View.GONE);
	}

	@Override
	public void requestData() {
		super.requestData();
		// With a preloaded result and items, the first request skips the network and only runs
		// handleSendCache; every other call fetches with load type 0 and no order key.
		if (mIsInit && mRecommendResult != null && mDataList.size() > 0){
			mIsInit = false;
			handleSendCache();
		}else
			getData(0, "");
	}

	@Override
	protected void setListener() {
		super.setListener();
		// Registered here and unregistered in onDestroy; the onEventMainThread handlers below run
		// on the main thread.
		EventBus.getDefault().register(this);
		this.mRecommendAdapter
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
											View view, int position,
											long id) {
						Recommend recommend = RecommendFragment.this.mDataList
								.get(position);
						boolean isHome = false;
						// isHome tells the adapter whether the list sits in HomeFragment; the
						// category id falls back to 0 when there is none.
						if (RecommendFragment.this.getParentFragment() != null && RecommendFragment.this.getParentFragment() instanceof HomeFragment){
							isHome = true;
						}
						RecommendFragment.this.mRecommendAdapter.handleItemClick(recommend, view, position,
								RecommendFragment.this.mCategory==null?0:RecommendFragment.this.mCategory.getId(), isHome);
					}
				});
		// PauseOnScrollListener pauses image loading during touch scrolling and fling and forwards
		// scroll callbacks to the inner listener, which tells the adapter whether the list is at
		// rest.
		getListView().setOnScrollListener(
				new PauseOnScrollListener(ImageLoader.getInstance(), true,
						true,
						new AbsListView.OnScrollListener() {
							@Override
							public void onScroll(AbsListView view,
												 int firstVisibleItem, int visibleItemCount,
												 int totalItemCount) {
							}

							@Override
							public void onScrollStateChanged(AbsListView view,
															 int scrollState) {
								// Touch scrolling (1) leaves the idle flag unchanged.
								switch (scrollState) {
									case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
										RecommendFragment.this.mRecommendAdapter.setScrollIdle(true);
										return;
									case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
										RecommendFragment.this.mRecommendAdapter.setScrollIdle(false);
										return;
									default:
										return;
								}

							}
						}));
	}

	@Override
	protected void handleOnItemClickListener(AdapterView<?> parent, View view, int position, long id) {
		// Fallback category id for analytics when no category is set.
		int categoryId = 1;
		// Ignores positions outside mDataList.
		if (position >= 0 && position < mDataList.size()) {
			Recommend recommend = mDataList.get(position);
			// Type 1 items with a nonzero code open the article screen; everything else opens its
			// URL in WebActivity and logs a recommend-page click.
			if (recommend.getType() == 1
					&& recommend.getCode() != 0) {
				WebSubjectArticleActivity.startToMe(getContext(), recommend);
			} else {
				WebActivity.open(getContext(), recommend.getUrl(),
						"", 0, true, true, false, true);
				AnalyticsTask.analyticsEventRecommendPageClick(mCategory != null?mCategory.getId():categoryId,
						recommend.getUrl(), recommend.getType());
			}

		}
	}

	@Override
	protected void pullDownToRefresh() {
		super.pullDownToRefresh();
		getData(1, "");
	}

	@Override
	protected void pullUpToLoadMore() {
		super.pullUpToLoadMore();
		// Passes the stored order key so the server continues after the last page received.
		getData(2, this.mOrderKey);
	}

	public void getData(int loadType, String orderKey) {
		int id = mCategory.getId();
		// The first call only creates the callback, stores its load type and builds the request
		// through ApiRequests, then returns before the header, cache and parameter steps below.
		if (this.mCallback == null) {
			this.mCallback = new MyJsonCallback();
			this.mCallback.setLoadType(loadType);
			this.mRequest = ApiRequests.buildRecommendRequest(this, loadType, id, orderKey,mCallback);
			return;
		}
		updateHttpHeaders();
		// Initial load types show cached data first and then fetch, while other types always go to
		// the network.
		if (BaseXListViewActivity.isTypeInit(loadType)){
			mRequest.cacheMode(com.lzy.okgo.cache.CacheMode.FIRST_CACHE_THEN_REQUEST);
		}else
			mRequest.cacheMode(com.lzy.okgo.cache.CacheMode.NO_CACHE);
		// Parameters persist on the reused request, so stale values are removed explicitly; an id
		// of 0 or less, or an empty order key, sends no parameter.
		if (id > 0){
			this.mRequest.params("id", id);
		}else{
			this.mRequest.removeParam("id");
		}
		if (!TextUtils.isEmpty(orderKey)){
			this.mRequest.params("orderKey", orderKey);
		}else{
			this.mRequest.removeParam("orderKey");
		}
		// Set just before execute so the shared callback routes this response with the right load
		// type.
		mCallback.setLoadType(loadType);
		this.mRequest.execute(this.mCallback);
	}

	protected void updateHttpHeaders(){
		// Only after a login event: the whole header set is swapped for
		// ApiRequests.currentHeaders() and the isLoading flag is reset.
		if (mIsLogin){
			isLoading = false;
			mRequest.getHeaders().clear();
			mRequest.getHeaders().put(ApiRequests.currentHeaders());
		}
	}

	public void handleGetDataFail() {
		fail();
	}

	public void handleGetDataSuccess(int loadType, RecommendResult recommendResult, boolean fromCache) {
		// succeed runs even when the result is null.
		succeed();
		if (recommendResult != null) {
			List<Recommend> recommendList = recommendResult.getRecommendList();
			if (BaseXListViewActivity.isTypeRefresh(loadType)) {
				// A refresh keeps the items clearDataList retains and appends the new page after
				// them.
				clearDataList();
				mDataList.addAll(recommendList);
				mRecommendAdapter.notifyDataSetChanged();
				mOrderKey = recommendResult.getOrderKey();
				// On the first refresh only, runs the handleSendCache hook.
				if (mIsInit){
					mIsInit = false;
					handleSendCache();
				}
			} else {
				mDataList.addAll(recommendList);
				mRecommendAdapter.notifyDataSetChanged();
				// handleFooterView gets whether this page had any items, e.g. an empty page passes
				// false.
				handleFooterView(recommendList.size() > 0);
				mOrderKey = recommendResult.getOrderKey();
			}
		}
	}

	protected void clearDataList(){
		// Walks backwards so removals don't shift indexes still to be visited; only type 1 items
		// with a nonzero code survive, e.g. [type 1 code 5, type 2, type 1 code 0] leaves just the
		// first.
		for(int i=mDataList.size()-1; i>=0; i--){
			Recommend recommend = mDataList.get(i);
			if (recommend.getType() != 1
					|| recommend.getCode() == 0) {
				mDataList.remove(i);
			}
		}
	}

	/**
	 * Empty hook, run at most once via mIsInit; subclasses can override it.
	 */
	protected void handleSendCache(){
	}

	@Override
	public void listToTop() {

	}

	@Override
	public void setPullRefreshEnable(boolean enable) {

	}

	@Override
	public void refresh(int position, TabViewPagerHelper.ICategory category, boolean forceRefresh, boolean manual) {
		// Loads only when the view and adapter exist and the list is still empty, so revisiting a
		// filled tab doesn't refetch.
		if ((this.getXListView() != null) && (this.mDataList.isEmpty()) && (this.getAdapter() != null))
			getData(1, "");
	}

	@Override
	public void initData(int position, TabViewPagerHelper.ICategory category, boolean forceRefresh) {

	}

	@Override
	public TabViewPagerHelper.ICategory getCategory() {
		return mCategory;
	}

	@Override
	public void fireResumed(){
		if (mVRLibManager != null)
			mVRLibManager.onResume();
	}

	@Override
	public void firePaused(){
		if (mVRLibManager != null)
			mVRLibManager.onPause();
	}

	/**
	 * Not an override like fireResumed and firePaused; it is called from onDestroy.
	 */
	public void fireDestroy(){
		if (mVRLibManager != null)
			mVRLibManager.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EBLogin event) {
		mIsLogin = true;
		// Passes a snapshot of the adapter's items as community models to the adapter's login
		// handling.
		List<CommunityActionHelper.ICommunityModel> posts = convert();
		((RecommendAdapter)getAdapter()).handleLogin(event, posts);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EBPostCandy event) {
		if (event != null) {
			// Updates candy count and state on the first item whose id matches the event's post
			// id, then stops.
			Iterator<Recommend> candyIterator = mDataList.iterator();
			Recommend recommend;
			do{
				if(!candyIterator.hasNext()){
					break;
				}
				recommend = candyIterator.next();
				if (recommend.getId() == event.tId) {
					recommend.setCandyNum(event.candyCount);
					recommend.setIsMyCandy(event.isSendCandy);
					mRecommendAdapter.notifyDataSetChanged();
					break;
				}
			}while(true);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EBCommentCount event) {
		updateCommentCount(event.tId, event.isMyComment, event.count, false);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EBDelTComment event) {
		updateCommentCount(event.tId, event.isMyComment, 0, true);
	}

	public void updateCommentCount(int tId, int isMyComment, int commentCount, boolean isDelete){
		Iterator<Recommend> applyIterator = mDataList.iterator();
		Recommend recommend;
		do{
			if(!applyIterator.hasNext()){
				break;
			}
			recommend = applyIterator.next();
			if (recommend.getId() == tId) {
				// A delete decrements the stored count by one, e.g. 5 becomes 4; otherwise the
				// count from the event replaces it.
				recommend.setCommentNum(isDelete?recommend.getCommentNum()-1:commentCount);
				recommend.setCommented(isMyComment);
				mRecommendAdapter.notifyDataSetChanged();
				break;
			}
		}while(true);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Only category 1 times the recommend page, resuming the timer when the tab becomes
		// visible and pausing it when hidden.
		if (mCategory != null && mCategory.getId() == 1) {
			if (isVisibleToUser) {
				AnalyticsTask.onResumeAnalyticsTask("event_recommendpage_time");
			} else {
				AnalyticsTask.onPauseAnalyticsTask("event_recommendpage_time");
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EBDelPost event) {
		if (mRecommendAdapter != null){
			// Matches by either id or sId and breaks right after removing, so the index shift from
			// remove doesn't matter.
			for(int i=0;i<mDataList.size();i++){
				Recommend recommend = mDataList.get(i);
				if (recommend.getId() == event.getId() || recommend.getSId() == event.getId()){
					mDataList.remove(i);
					mRecommendAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EBUpdateSendPostUI eBUpdateSendPostUI) {
		Recommend post = eBUpdateSendPostUI.getPost();
		// Applies only to community posts and only where isSendPostFragment agrees, by default
		// category 1.
		if (post.isCommunityPost() && isSendPostFragment(post)) {
			// Code 0: the item with the same sId takes the server id, code, formatted content and
			// post URL.
			if (post.getCode() == 0) {
				Iterator<Recommend> postIterator1 = mDataList
						.iterator();
				Recommend recommend;
				do{
					if(!postIterator1.hasNext()){
						break;
					}
					recommend = postIterator1.next();
					if (recommend.getSId() == post.getSId()) {
						recommend.setId(post.getId());
						recommend.setCode(post.getCode());
						recommend.setContent(ContentUtil.formatContent(post.getContent()));
						recommend.setUrl(ApiUrls.getTieziWebUrl(post.getId()));
						mRecommendAdapter.notifyDataSetChanged();
						break;
					}
				}while(true);
			} else{
				// Otherwise the item with the same sId is updated from the post, and a post with
				// no match is inserted at the top.
				Iterator<Recommend> postIterator2 = mDataList
						.iterator();
				Recommend recommend2;
				do{
					if(!postIterator2.hasNext()){
						break;
					}
					recommend2 = postIterator2.next();
					if (recommend2.getSId() == post.getSId()) {
						recommend2.update(post);
						mRecommendAdapter.notifyDataSetChanged();
						return;
					}
				}while(true);
				mDataList.add(0, post);
				mRecommendAdapter.notifyDataSetChanged();
			}

		}
	}

	/**
	 * Takes the post as an argument but here depends only on the category, so subclasses can
	 * override it.
	 */
	protected boolean isSendPostFragment(Recommend recommend){
		return mCategory != null && mCategory.getId() == 1;
	}


	@Override
	public void handleOnActivityResult(int requestCode, int resultCode,
									   Intent data) {
		// Request code 2 with RESULT_OK carries picked images on to the publish screen for the
		// last posted game.
		if ((requestCode == 2) && (resultCode == Activity.RESULT_OK)) {
			ArrayList photoInfos = (ArrayList)data
					.getSerializableExtra("selectedImages");
			BaseGame game = GlobalGame.getInstance().getLastPostGame();
			WebCommunityPublishActivity.startToMe(getActivity(), game,
					photoInfos, false);
		}
	}

	@Override
	public void scrollToTopAndRefresh(int action) {
		// Jumps to the first row, then starts a refresh.
		getRefreshListView().setSelection(0);
		getRefreshListView().autoRefresh();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EBVote event) {
		RecommendAdapter recommendAdapter = (RecommendAdapter)getAdapter();
		if (recommendAdapter != null) {
			List<CommunityActionHelper.ICommunityModel> posts = convert();
			Recommend recommend = event.getVotePost();
			if (recommend != null) {
				// convert copies references, so the post found in the copy is the same object the
				// adapter shows; setting its vote and sorting the vote items updates the list.
				int postIndex = PostBarControlUtil.getPostIndexByTid(posts,
						recommend.getId());
				if (postIndex != -1) {
					Recommend post = (Recommend) posts.get(postIndex);
					post.setVote(recommend.getVote());
					Collections.sort(post.getVote().getVoteItemList());
					recommendAdapter.notifyDataSetChanged();
				}
			}

		}
	}

	protected List<CommunityActionHelper.ICommunityModel> convert(){
		// A new list of the same item references, typed as community models for the helper
		// methods.
		List<Recommend> posts = getAdapter().getData();
		List<CommunityActionHelper.ICommunityModel> tempPosts = new ArrayList<CommunityActionHelper.ICommunityModel>(posts.size());
		tempPosts.addAll(posts);
		return tempPosts;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EBNotExist event) {
		RecommendAdapter recommendAdapter = (RecommendAdapter)getAdapter();
		if (recommendAdapter != null) {
			List<Recommend> recommends = recommendAdapter
					.getData();
			// The copy keeps the adapter list's order, so the index found in it can remove from
			// the adapter's own list.
			List<CommunityActionHelper.ICommunityModel> tempPosts = new ArrayList<CommunityActionHelper.ICommunityModel>(recommends.size());
			tempPosts.addAll(recommends);
			int type = event.type;
			int id = event.id;
			// Only type 1 notifications remove an item.
			if (type == 1) {
				int postIndex = PostBarControlUtil.getPostIndexByTid(
						tempPosts, id);
				if (postIndex != -1) {
					recommends.remove(postIndex);
					recommendAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Routes HTTP results back to the fragment using the load type set before the request ran.
	 */
	public class MyJsonCallback extends JsonCallback<LzyResponse<RecommendResult>> {
		private int mLoadType;

		public void setLoadType(int loadType) {
			mLoadType = loadType;
		}

		@Override
		public void onCacheSuccess(LzyResponse<RecommendResult> response,
								   Call call) {
			super.onCacheSuccess(response, call);
			// Cached data is used only for initial load types, so it never replaces or appends on
			// refresh or load-more.
			if (BaseXListViewActivity.isTypeInit(mLoadType)) {
				handleGetDataSuccess(mLoadType, response.getData(), true);
			}
		}

		@Override
		public void onSuccess(LzyResponse<RecommendResult> response,
							  Call call, Response rawResponse) {
			List<Recommend> recommendList = response.getData().getRecommendList();
			// 去掉 canRecommend 为 1 的条目
			for(int i=0;i<recommendList.size();){
				Recommend recommend = recommendList.get(i);
				if (recommend.getCanRecommend() == 1) {
					recommendList.remove(i);
				}else{
					i++;
				}
			}
			// fromCache false marks this as a network result.
			handleGetDataSuccess(mLoadType, response.getData(), false);
		}

		@Override
		public void onFailure(LzyResponse<RecommendResult> response,
							  Call call, Response rawResponse) {
			handleGetDataFail();
		}
	}

	@Override
	protected void startTrace() {
	}

	@Override
	protected void pauseTrace() {
	}

	@Override
	public void onResume() {
		super.onResume();
		fireResumed();
	}

	@Override
	public void onPause() {
		super.onPause();
		firePaused();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		fireDestroy();
		// Checked first because the fragment may be destroyed without setListener having
		// registered it.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (mVRLibManager != null) {
			// Lets the VR library react to rotation.
			mVRLibManager.onOrientationChanged();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(UserEvent event) {
		if (mRecommendAdapter != null) {
			// Skipped when hosted in GameFragmentNew or for category 3.
			if (getParentFragment()==null || !(getParentFragment() instanceof GameFragmentNew)){
				if (mCategory == null || mCategory.getId() != 3){
					int count = mRecommendAdapter.getCount();
					for(int i=0;i<count;i++){
						Recommend post = mRecommendAdapter.getItem(i);
						// An author match updates the follow state and refreshes the row with code
						// 100; type 8 items also check their user list and refresh with code 101.
						if (post.getUserInfo().getUid() == event.user.getUid()){
							post.setIsFollow(event.user.getRelation());
							mRecommendAdapter.updateItem(i, 100, null);
						}
						if (post.getType() == 8){
							List<User> users = post.getVPlusUserList();
							for(User user:users){
								if (user.getUid() == event.user.getUid()){
									post.setIsFollow(event.user.getRelation());
									mRecommendAdapter.updateItem(i, 101, null);
								}
							}
						}
					}
				}
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EBMovePostCommunity event) {
		if (mRecommendAdapter != null) {
			for(int i=0;i<mDataList.size();i++){
				Recommend recommend2 = mDataList.get(i);
				// Only type 1 items match the post id; the first match gets the new game and its
				// row is refreshed with code 102.
				if (recommend2.getType() == 1 && recommend2.getId() == event.getTid()){
					recommend2.setGame(event.getGame());
					mRecommendAdapter.updateItem(i, 102, null);
					break;
				}
			}
		}
	}
}
