/*
 * One tab's paged comic list. The presenter's comic list backs a ComicBaseAdapter. requestData
 * either appends comics passed in the arguments or starts a first load; pull-down reloads from the
 * start, and pull-up asks for the page after the last item's order key. Results return through
 * onComicListLoaded and onComicListFailed, which redraw the adapter and end the list's loading
 * state. The fragment is an EventBus subscriber from onCreate to onDestroy and updates single rows
 * on refresh and comment events. TabViewPagerHelper changes the category through refresh and
 * initData, and both clear the list when it changes.
 */
package com.zallarix.ccplayer.servicemodules.comic.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zallarix.ccplayer.base.BaseXListViewFragment;
import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.ccplayer.servicemodules.comic.ComicContract;
import com.zallarix.ccplayer.servicemodules.comic.ComicPresenter;
import com.zallarix.ccplayer.servicemodules.comic.activities.ComicDetailActivity;
import com.zallarix.ccplayer.servicemodules.comic.adapters.ComicBaseAdapter;
import com.zallarix.ccplayer.servicemodules.comic.event.ComicCommentEvent;
import com.zallarix.ccplayer.servicemodules.comic.event.ComicRefreshEvent;
import com.zallarix.ccplayer.servicemodules.comic.models.Comic;
import com.zallarix.ccplayer.servicemodules.comic.models.ComicList;
import com.zallarix.ccplayer.servicemodules.comic.models.ComicListLoader;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.StatisticsUtil;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ComicListFragment extends BaseXListViewFragment<Comic> implements TabViewPagerHelper.TabFragment, ComicContract.ComicListCallback {

    public ComicPresenter presenter;

    /**
     * Comics preloaded through the arguments; null when the fragment was created with null, as
     * ComicFragment does.
     */
    protected List<Comic> comics;

    protected TabViewPagerHelper.ICategory category;

    private boolean firstLoad = true;

    public static ComicListFragment newInstance(TabViewPagerHelper.ICategory category, List<Comic> comics) {
        ComicListFragment fragment = new ComicListFragment();
        Bundle args = new Bundle();
        args.putSerializable("category", category);
        // The cast requires comics to be an ArrayList or null; any other List type throws
        // ClassCastException.
        args.putSerializable("comics", (ArrayList<Comic>) comics);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            category = (TabViewPagerHelper.ICategory) arg.getSerializable("category");
            comics = (List<Comic>) arg.getSerializable("comics");
        }
        // Subscribed for the whole fragment lifetime, unregistered in onDestroy, so events can
        // arrive while the view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_youxin2;
    }

    @Override
    public void findView(View view) {
        super.findView(view);
    }

    @Override
    protected void bindData() {
        // Created before setupAdapter, because the adapter is built on presenter.getComics();
        // subclasses overriding setupAdapter can rely on this.
        presenter = new ComicPresenter(this, new ComicListLoader());
        setupAdapter();
        super.bindData();
        getXListView().setAutoLoadEnable(true);
    }

    protected void setupAdapter() {
        setAdapter(new ComicBaseAdapter(getActivity(), presenter.getComics(),R.layout.item_comic_view));
    }

    @Override
    public void requestData() {
        // Preloaded comics take precedence. Otherwise a load starts only when the list is empty
        // and no load is running.
        if (comics != null && comics.size() > 0) {
            appendComics();
        } else if (presenter != null && presenter.getComics().isEmpty() && !isLoading) {
            setRefreshing();
            getXListView().setRefreshing(true);
            loadPage(0, 0L);
        }
    }

    @Override
    protected void pullDownToRefresh() {
        super.pullDownToRefresh();
        // When offline, a toast is shown and fail() ends the loading state without calling the
        // presenter.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.show(getActivity(), AppInfoUtil.getString(R.string.net_error_tips));
            fail();
            return;
        }
        loadPage(1, 0L);
        StatisticsUtil.onEvent(getActivity(), "dm_shuaxin");
    }

    @Override
    protected void pullUpToLoadMore() {
        super.pullUpToLoadMore();

        loadMore();
    }

    protected void loadMore() {
        // Uses the last item's order key as the cursor: if the last item has order key 1200, it
        // calls loadPage(2, 1200). With an empty list, complete() ends the load-more state. A null
        // last item leaves the state unchanged.
        if (getAdapter().getCount() > 0) {
            Comic lastComic = getAdapter().getItem(getAdapter().getCount() - 1);
            if (lastComic != null) {
                loadPage(2, lastComic.getOrderKey());
            }
        } else {
            complete();
        }
    }

    public void loadPage(int loadType, long orderKey) {
        if (presenter != null) {
            // A loadType of 2 is sent as 2 and any other value as 3, and loadType is also passed
            // on unchanged. category must be non-null here; onCreate, refresh and initData set it.
            presenter.loadComicList(this, loadType != 2 ? 3 : 2, category.getKey(), loadType, orderKey);
        }
    }

    public void appendComics() {
        // Appends to whatever is already in the list and does not clear the preloaded list, so
        // each call adds those comics again.
        presenter.getComics().addAll(comics);
        refreshAdapter();
    }

    public void onComicsLoaded(boolean isCache) {
        // Results that arrive after the fragment is detached are ignored.
        if (getActivity() != null) {
            refreshAdapter();
            succeed();
            handleFooterView(isCache);
        }
    }

    public void onLoadFailed() {
        fail();
    }

    @Override
    protected void setListener() {
        super.setListener();
    }

    @Override
    protected void handleOnItemClickListener(AdapterView<?> parent, View view, int position, long id) {
        Comic comic = getAdapter().getItem(position);
        if (comic != null) {
            if (AppConstants.isSupportedPlatform()) {
                ComicDetailActivity.start(getContext(), comic, AppConfigManager.getInstance().canFullScreen());
            } else {
                ComicDetailActivity.start(getContext(), comic, true);
            }
        }
    }

    public void refreshAdapter() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }


    @Override
    public void handleRightButtonClicked() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    protected void startTrace() {

    }

    @Override
    protected void pauseTrace() {

    }

    @Override
    public void onComicListLoaded(ComicList comicList, int loadType, int loadPageMode, boolean isCache) {
        onComicsLoaded(isCache);
        // Reports the load's getLoadAllCount value as an event value.
        StatisticsUtil.onEventValue(getActivity(), "dm_lb", comicList.getLoadAllCount(), new String[0]);
    }

    @Override
    public void onComicListFailed(String errorMessage, int errorCode) {
        onLoadFailed();
    }

    @Override
    public void listToTop() {

    }

    @Override
    public void setPullRefreshEnable(boolean enable) {

    }

    @Override
    public void refresh(int triggerAction, TabViewPagerHelper.ICategory category, boolean isReCreate, boolean isNewEntry) {
        // If the category key differs from the current one, the old rows are cleared first so they
        // never show under the new tab; the category argument must be non-null.
        if (this.category != null && this.category.getKey() != category.getKey() && getAdapter() != null) {
            presenter.getComics().clear();
            getAdapter().notifyDataSetChanged();
        }
        this.category = category;

        // Reloads when the view was recreated, or when no load is running and the list is empty.
        // On recreate, complete() first ends any pending loading state, and the reload waits until
        // the tab is visible to the user.
        if (getAdapter() != null && (isReCreate || (!isLoading && presenter.getComics().isEmpty()))) {
            if (isReCreate) {
                complete();
            }


            if (isReCreate) {
                //先清理数据
                presenter.getComics().clear();
                getAdapter().notifyDataSetChanged();
                //再去刷新
                if (getUserVisibleHint()) {//加载数据
                    pullDownToRefresh();
                }
            } else {
                pullDownToRefresh();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ComicRefreshEvent event) {
        onRefreshEvent(event);
    }

    protected void onRefreshEvent(ComicRefreshEvent event) {
        // The cast needs the ComicBaseAdapter that setupAdapter installs; a subclass installing
        // another adapter would throw here.
        if (event != null) {
            ((ComicBaseAdapter) getAdapter()).updateComic(getListView(), event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ComicCommentEvent event) {
        if (event != null) {
            ((ComicBaseAdapter) getAdapter()).updateCommentCount(getListView(), event);
            // The event is recorded only after the row has been updated for a non-null event.
            StatisticsUtil.onEvent(getActivity(), "dm_detail_pl");
        }
    }


    /**
     * Switches to the new category with an empty list but starts no load; a later refresh or
     * requestData loads the data.
     */
    @Override
    public void initData(int from, TabViewPagerHelper.ICategory category, boolean refresh) {
        this.category = category;
        if (presenter != null) {
            presenter.getComics().clear();
        }

        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public TabViewPagerHelper.ICategory getCategory() {
        return category;
    }


}
