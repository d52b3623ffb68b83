/*
 * Lists the covers of one category inside the cover pager and returns the picked cover to the
 * calling activity. The fragment's own StoryCoverPresenter holds the member list behind the
 * StoryCoverAdapter. Requests go through loadPage and loadCategoryPage with load type 0 for the
 * first load, 1 for pull-down, and 2 for load-more keyed by the presenter's next page key. Results
 * arrive through IStoryCoverView and end the list's loading state. Members handed in through the
 * arguments are shown directly instead of being requested, and picking a cover or a valid photo
 * result finishes the activity with that data.
 */
package com.zallarix.ccplayer.servicemodules.story.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zallarix.ccplayer.base.BaseXListViewFragment;
import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.servicemodules.story.adapters.StoryCoverAdapter;
import com.zallarix.ccplayer.servicemodules.story.models.StoryCoverMember;
import com.zallarix.ccplayer.servicemodules.story.models.StoryCoverModel;
import com.zallarix.ccplayer.servicemodules.story.presenter.StoryCoverPresenter;
import com.zallarix.ccplayer.servicemodules.story.view.IStoryCoverView;
import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class StoryCoverListFragment extends BaseXListViewFragment<StoryCoverMember> implements TabViewPagerHelper.TabFragment, IStoryCoverView {

    protected StoryCoverPresenter presenter;
    protected TabViewPagerHelper.ICategory category;
    /**
     * Members for this page's category taken from the arguments. The map lookup replaces this list
     * and yields null when the map has no entry for the category id.
     */
    private ArrayList<StoryCoverMember> members = new ArrayList<>();

    /**
     * Both values are stored in the arguments as Serializable, so the category, the map and its
     * lists must all be serializable.
     */
    public static StoryCoverListFragment newInstance(TabViewPagerHelper.ICategory category,HashMap<Integer,ArrayList<StoryCoverMember>> storyCoverMembers) {
        StoryCoverListFragment listFragment = new StoryCoverListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("category",category);
        bundle.putSerializable("storyCoverMembers",storyCoverMembers);
        listFragment.setArguments(bundle);
        return listFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();

        presenter = new StoryCoverPresenter(this,new StoryCoverModel());
    }

    protected Bundle readArguments() {
        Bundle intent = getArguments();
        if (intent != null) {
            category = (TabViewPagerHelper.ICategory) intent
                    .getSerializable("category");
            HashMap<Integer,ArrayList<StoryCoverMember>> storyCoverMemberHashMap = (HashMap<Integer,ArrayList<StoryCoverMember>>) intent.getSerializable("storyCoverMembers");
            if(category != null && null != storyCoverMemberHashMap) {
                // The map is keyed by category id, the same key StoryCoverFragment.createFragment
                // passes through getCoverMembers.
                members = storyCoverMemberHashMap.get(category.getId());
            }
        }
        return intent;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_youxin2;
    }

    @Override
    protected void bindData() {
        // The adapter is set before super.bindData and wraps the presenter's own list. Changes to
        // presenter.getMembers() therefore appear after notifyDataSetChanged.
        setAdapter(new StoryCoverAdapter(getContext(), R.layout.item_story_cover,presenter.getMembers()));
        super.bindData();
        getListView().setAutoLoadEnable(true);
    }

    @Override
    public void requestData() {
        // Preloaded members are copied into the presenter list and shown without a request.
        // Otherwise, a first load starts only if the list is empty and no load is running.
        if(members != null && members.size() > 0) {
            presenter.getMembers().addAll(members);
            notifyAdapterChanged();
        } else if(presenter != null && presenter.getMembers().isEmpty() && !isLoading){
            // The base refresh state and the list view's spinner are both set before the request,
            // so the result handlers can end them.
            setRefreshing();
            getXListView().setRefreshing(true);
            loadPage(0,"");
        }
    }

    protected void loadPage(int XListViewLoadType,String searchKey) {
        if(category != null) {
            loadCategoryPage(XListViewLoadType,category.getId(),searchKey);
        }
    }

    protected void loadCategoryPage(int XListViewLoadType,int categoryId,String searchKey) {
        if(presenter != null) {
            presenter.requestCovers(getContext(),XListViewLoadType,"",categoryId,searchKey,0);
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        ((StoryCoverAdapter)getAdapter()).setOnCoverSelectedListener(new StoryCoverMemberSelectListener(this));
    }

    @Override
    protected void pullDownToRefresh() {
        if (hasNetwork()) {
            loadPage(1,"");
        }
    }

    /**
     * Runs the base pull-down handling first. With no network it shows a toast, calls fail() to
     * end the refresh and returns false.
     */
    protected boolean hasNetwork() {
        super.pullDownToRefresh();
        if(!NetworkUtils.isNetworkAvailable()){
            ToastUtil.show(getActivity(), AppInfoUtil.getString(R.string.net_error_tips));
            fail();
            return false;
        }
        return true;
    }

    @Override
    protected void pullUpToLoadMore() {
        if(canLoadMore()) {
            loadPage(2,presenter.getNextPageKey());
        }
    }

    protected boolean canLoadMore() {
        // Runs the base load-more handling, then allows a load only when the list has items and
        // the next page key is non-empty. A null or empty key means there is no further page.
        super.pullUpToLoadMore();
        return getAdapter() != null && getAdapter().getCount() > 0 && !TextUtils.isEmpty(presenter.getNextPageKey());
    }

    @Override
    public void onLoadError(String result, int requestType) {
        if (getActivity() != null) {
            ToastUtil.show(getActivity(), result);
        }
        // fail() ends the refresh or load-more state even when no activity is attached.
        fail();
    }

    @Override
    public void onRefreshTab(int type, boolean hasMore) {
        handleLoadResult(hasMore);
    }

    @Override
    public void onRefreshRequested() {
        handleLoadResult(true);
    }

    private void handleLoadResult(boolean hasMore) {
        // A result that arrives after the fragment is detached is dropped, and the loading state
        // is left unchanged.
        if (getActivity() != null) {
            succeed();
            notifyAdapterChanged();
            handleFooterView(hasMore);
        }
    }

    @Override
    public void listToTop() {

    }

    @Override
    public void setPullRefreshEnable(boolean enable) {
    }

    @Override
    public void refresh(int delay, TabViewPagerHelper.ICategory category, boolean forceRefresh, boolean bootRefresh) {
        // Switching to a category with a different key empties the shown list first, so covers
        // from the old category do not appear under the new tab.
        if(this.category != null && this.category.getKey() != category.getKey() && getAdapter() instanceof StoryCoverAdapter) {
            presenter.getMembers().clear();
            getAdapter().notifyDataSetChanged();
        }
        this.category = category;
        // Nothing happens before the adapter exists. A forced refresh clears the list and reloads,
        // but only while the page is visible to the user. Without force, a reload happens only
        // when the page is idle and empty.
        if (getAdapter() != null && (forceRefresh || (!isLoading && presenter.getMembers().isEmpty()))) {
            if (forceRefresh) {
                // complete() ends any running load before the list is cleared.
                complete();
                presenter.getMembers().clear();
                getAdapter().notifyDataSetChanged();
                if(getUserVisibleHint()) {
                    pullDownToRefresh();
                }
            } else {
                pullDownToRefresh();
            }
        }
    }

    @Override
    public void initData(int totalCount, TabViewPagerHelper.ICategory category, boolean hasMore) {
        // Resets the page for the given category: the list is cleared and redrawn, and totalCount
        // and hasMore are not used.
        this.category = category;
        if(presenter != null) {
            presenter.getMembers().clear();
        }
        notifyAdapterChanged();
    }

    private void notifyAdapterChanged() {
        // Also guards against the adapter not being set yet.
        if (getAdapter() instanceof StoryCoverAdapter) {
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public TabViewPagerHelper.ICategory getCategory() {
        return category;
    }

    @Override
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleOnActivityResult(requestCode, resultCode, data);
        // Accepts request code 2 with result code 333 and a portraitPath extra. The file must
        // exist and be non-empty, otherwise a toast reports it missing. A valid result is passed
        // on unchanged as RESULT_OK and the activity is finished.
        if(requestCode == 2 && resultCode == 333 && data != null) {
            String path = data.getStringExtra("portraitPath");
            File file = new File(path);
            if (!file.exists() || file.length() == 0) {
                ToastUtil.show(getContext(),AppInfoUtil.getString(R.string.msg_photo_not_exist));
            } else {
                Activity activity = getActivity();
                if(activity != null) {
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                }
            }
        }
    }
}
