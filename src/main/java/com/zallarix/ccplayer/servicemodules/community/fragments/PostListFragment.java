/*
 * Shows a pageable list of community posts for the gid taken from the Community argument and a
 * category tab, optionally filtered by a search keyword, inside a parent game fragment.
 * createFragment stores the arguments, getIntentData reads them back into mGid, mGName and
 * mSearchKey, and getData uses them to build one request that later calls reuse. Results arrive in
 * handleGetDataSuccess or handleGetDataFail, which post EventBus events so other screens can end a
 * refresh and update counts; for the category with key 1 they also refresh a lazily added header
 * of top posts. A refresh event re-runs getData only when its gid and tab type match this
 * fragment.
 */
package com.zallarix.ccplayer.servicemodules.community.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBCommunityUpdate;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBCompleteRefreshGameFragment;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBPostSend;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBRefreshGameFragment;
import com.zallarix.ccplayer.servicemodules.community.models.Community;
import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.ccplayer.servicemodules.community.mvp.views.GameFragmentNew;
import com.zallarix.ccplayer.servicemodules.community.mvp.views.RecommendFragment;
import com.zallarix.ccplayer.servicemodules.community.widget.TopPostView;
import com.zallarix.ccplayer.servicemodules.database.SendCacheTable;
import com.zallarix.ccplayer.servicemodules.recommend.adapters.RecommendAdapter;
import com.zallarix.ccplayer.servicemodules.recommend.model.Recommend;
import com.zallarix.ccplayer.servicemodules.recommend.model.RecommendResult;
import com.zallarix.ccplayer.servicemodules.yxcircle.events.CircleCountEvent;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshBase;
import com.zallarix.util.StatisticsUtil;
import com.zallarix.util.cache.AppCache;
import com.zallarix.widget.headerViewPager.HeaderPageContracts;
import com.jiajiu.yxdm.R;
import com.lzy.okgo.cache.CacheMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PostListFragment extends RecommendFragment implements HeaderPageContracts.ScrollContainer {
    protected String mSearchKey;
    private boolean mIsSearch;
    private TopPostView mTopPostView;

    /**
     * Uses isSearch false and an empty key, so getData chooses its flag from the category and not
     * from a search.
     */
    public static PostListFragment createFragment(Community community, TabViewPagerHelper.ICategory category) {
        return createFragment(community, category, false, "");
    }

    /**
     * Only puts values into the Bundle; getIntentData reads the same keys back once the fragment
     * is set up.
     */
    public static PostListFragment createFragment(Community community, TabViewPagerHelper.ICategory category, boolean isSearch, String searchKey) {
        PostListFragment fragment = new PostListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("community", community);
        bundle.putSerializable("category", category);
        bundle.putBoolean("isSearch", isSearch);
        bundle.putString("searchKey", searchKey);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * The flag depends only on the search key and the category key: any non-empty key gives 8,
     * otherwise key 1 gives 13 and any other key, or a null category, gives 36. The first call
     * builds the request with a page size of 20. Later calls reuse it and change only the headers,
     * cache mode, orderKey, keyword and flag, so gid, page size and tabType keep the values from
     * the first build.
     */
    @Override
    public void getData(int type, String orderKey) {
        int flag;
        if (TextUtils.isEmpty(mSearchKey)) {
            flag = mCategory != null && mCategory.getKey() == 1 ? 13 : 36;
        } else {
            flag = 8;
        }
        // A null category sends tab type 0.
        int tabType = mCategory != null ? mCategory.getId() : 0;
        if (mCallback == null) {
            mCallback = new MyJsonCallback();
            mCallback.setLoadType(type);
            mRequest = ApiRequests.buildCommunityRequest(this, mSearchKey, type, mGid, orderKey, 20, flag, tabType);
        } else {
            updateHttpHeaders();
            // Only an init load reads the cache first and then requests. Refresh and load-more
            // requests skip the cache.
            mRequest.cacheMode(BaseXListViewActivity.isTypeInit(type) ? CacheMode.FIRST_CACHE_THEN_REQUEST : CacheMode.NO_CACHE);
            // Clearing the previous call's orderKey and keyword matters because the request object
            // is shared between calls.
            if (!TextUtils.isEmpty(orderKey)) {
                mRequest.params("orderKey", orderKey);
            } else {
                mRequest.removeParam("orderKey");
            }
            if (!TextUtils.isEmpty(mSearchKey)) {
                mRequest.params("keyword", mSearchKey);
            } else {
                mRequest.removeParam("keyword");
            }
            mRequest.params("flag", flag);
            // Each call sets the load type on the shared callback, so the callback reports its
            // result against the most recent call.
            mCallback.setLoadType(type);
        }
        mRequest.execute(mCallback);
    }

    public void setInitData(Community info) {

    }

    @Override
    public void findView(View contentView) {
        super.findView(contentView);
    }

    /**
     * The header is created hidden and added only once. The null check stops a second header being
     * added on later results.
     */
    public void addHeaderView() {
        if (mTopPostView == null) {
            mTopPostView = new TopPostView(getContext());
            mTopPostView.setVisibility(View.GONE);
            mTopPostView.setEndDividerVisible(View.GONE);
            getXListView().addHeaderView(mTopPostView);
        }
    }

    @Override
    protected void getIntentData(Bundle bundle) {
        super.getIntentData(bundle);
        // With no arguments, mGid, mGName and mSearchKey keep their inherited or default values.
        if (bundle != null) {
            Community community = (Community) bundle.getSerializable("community");
            if (community != null) {
                mGid = community.getGId();
                mGName = community.getGName();
            }
            mIsSearch = bundle.getBoolean("isSearch");
            mSearchKey = bundle.getString("searchKey");
        }

    }

    @Override
    protected void bindData() {
        super.bindData();
        // Pull is enabled only at the end of the list, for load-more.
        getXListView().setMode(PullToRefreshBase.Mode.PULL_FROM_END);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports how many posts the list held when the fragment was destroyed.
        StatisticsUtil.onEventValue(getActivity(), "sq_tz_num", mDataList.size(),
                new String[]{getString2(R.string.all_posts), "\u6bcf\u6b21\u5e16\u5b50\u52a0\u8f7d\u6761\u6570"});
    }

    /**
     * Forwards the disallow-intercept flag to the parent's ViewPager when the parent is either
     * game fragment type, so the pager does not take over this list's scroll gestures. Any other
     * parent gets only the inherited handling.
     */
    @Override
    public void requestParentViewDisallowInterceptTouchEvent(boolean flag) {
        super.requestParentViewDisallowInterceptTouchEvent(flag);
        if (getParentFragment() != null && getParentFragment() instanceof GameFragmentNew) {
            ((GameFragmentNew) getParentFragment()).requestViewPagerDisallowInterceptTouchEvent(flag);
        } else if (getParentFragment() != null && getParentFragment() instanceof GameFragment) {
            ((GameFragment) getParentFragment()).requestViewPagerDisallowInterceptTouchEvent(flag);
        }
    }

    /**
     * Returns null unless the parent is one of the two game fragment types.
     */
    public Game getGame() {
        Game game = null;
        if (getParentFragment() != null && getParentFragment() instanceof GameFragmentNew) {
            game = ((GameFragmentNew) getParentFragment()).getGame();
        } else if (getParentFragment() != null && getParentFragment() instanceof GameFragment) {
            game = ((GameFragment) getParentFragment()).getGame();
        }
        return game;
    }

    @Override
    public void handleGetDataSuccess(int type, RecommendResult result, boolean updateGames) {
        // The completion event is posted before the base handling and only when updateGames is
        // false. CircleCountEvent is posted on every success.
        if (!updateGames) {
            EventBus.getDefault().post(EBCompleteRefreshGameFragment.getInstance());
        }
        EventBus.getDefault().post(new CircleCountEvent(mGid));
        super.handleGetDataSuccess(type, result, updateGames);
        // A null category skips the update event, as in the next check.
        if (mCategory != null && mCategory.getKey() == 1) {
            EventBus.getDefault().post(EBCommunityUpdate.getInstance(result.getGame(), true));
        }
        if (mCategory != null && mCategory.getKey() == 1) {

            setTopPostView(result);
        }

    }

    /**
     * On failure the completion event and the circle count event are always posted, so a parent
     * waiting for the refresh is not left waiting.
     */
    @Override
    public void handleGetDataFail() {
        EventBus.getDefault().post(EBCompleteRefreshGameFragment.getInstance());
        EventBus.getDefault().post(new CircleCountEvent(mGid));
        super.handleGetDataFail();
    }

    /**
     * Runs on the main thread. A null event still posts completion, so whoever sent it is told the
     * refresh has ended.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBRefreshGameFragment event) {
        if (event == null) {
            EventBus.getDefault().post(EBCompleteRefreshGameFragment.getInstance());

            return;
        }
        // An event is ignored when this fragment has no category or when its gid or post-tab type
        // differs. Several of these fragments can therefore listen at once while only the matching
        // tab reacts.
        if (mCategory == null || event.getGid() != mGid || event.getPostTabModel().getType() != mCategory.getKey()) {
            return;
        }
        // When a load is already running, no second request is made: isLoading is cleared and
        // completion is posted at once. Otherwise a load of type 1 starts with an empty orderKey.
        if (isLoading) {
            isLoading = false;
            EventBus.getDefault().post(EBCompleteRefreshGameFragment.getInstance());
        } else {
            getData(1, "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the category with key 2 logs a statistics event when the fragment resumes.
        if (mCategory != null && mCategory.getKey() == 2) {
            StatisticsUtil.onEvent(getActivity(), "sq_hottab");
        }
    }

    /**
     * The header view is created lazily on a non-empty top list when none is shown and removed when a later
     * result has none. A null result leaves the header as it is.
     */
    public void setTopPostView(RecommendResult result) {
        if (result != null) {
            if (result.getTopPostList().size() > 0) {
                addHeaderView();
                mTopPostView.setData(result.getTopPostList());
            } else {
                getListView().removeHeaderView(mTopPostView);
                mTopPostView = null;
            }

        }
    }

    /**
     * Returns the pull-to-refresh list as the view the header pager container scrolls.
     */
    @Override
    public View getScrollableView() {
        return getRefreshListView();
    }

    public void clickBottomRefresh() {
    }

    @Override
    protected void startTrace() {

    }

    @Override
    protected void pauseTrace() {

    }

    @Override
    protected RecommendAdapter createAdapter() {
        return new RecommendAdapter(getContext(), mDataList, mVRLibManager, 1);
    }

    /**
     * True only for the tab whose category id is 1 and a post with the same gid.
     */
    @Override
    public boolean isSendPostFragment(Recommend recommend) {
        if (mCategory != null && mCategory.getId() == 1 && recommend != null && recommend.getGId() == mGid) {
            return true;
        }
        return false;
    }

    /**
     * For every post id cached for this gid, an EBPostSend event is posted with that post when
     * AppCache still holds it. Ids with no cached post are skipped.
     */
    @Override
    public void handleSendCache() {
        for (int pid : SendCacheTable.getByGid(mGid)) {
            Recommend recommend = AppCache.getRecommend(pid);
            if (recommend != null) {
                EventBus.getDefault().post(EBPostSend.getInstance(recommend));
            }
        }
    }

    @Override
    public void listToTop() {
        super.listToTop();
        if (getListView() != null) {
            // Selecting row 0 is posted to the list's message queue, so it runs after work already
            // queued there, such as the base scroll or a pending layout.
            getListView().post(new Runnable() {
                public void run() {
                    getListView().setSelection(0);
                }
            });
        }
    }
}
