/*
 * Shows a pull-to-refresh message list inside a tabbed pager. All loading and item clicks go to
 * MessageListPresenter, which fills the adapter and reports back through getDataComplete. The host
 * pager drives it through the TabFragment callbacks: refresh decides whether to reload, and
 * setNeedRefresh forces the next refresh call to reload.
 */
package com.zallarix.ccplayer.servicemodules.community.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zallarix.ccplayer.base.BaseXListViewFragment;
import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.servicemodules.community.mvp.models.MessageListModelImpl;
import com.zallarix.ccplayer.servicemodules.community.mvp.presenters.MessageListPresenter;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshBase;
import com.jiajiu.yxdm.R;

public class MessageListFragment extends BaseXListViewFragment implements TabViewPagerHelper.TabFragment {

    public static final int TYPE_REPLY = 1;

    public static final int TYPE_CANDY = 2;

    public static final int TYPE_NOTICE = 3;

    private MessageListPresenter mPresenter;
    private TabViewPagerHelper.ICategory mCategory;

    private boolean isNeedRefresh;

    /**
     * Stores the category under "category" so onCreate can read it back from the arguments, which
     * survive fragment re-creation.
     */
    public static MessageListFragment createFragment(TabViewPagerHelper.ICategory category) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("category", category);
        MessageListFragment messageListFragment = new MessageListFragment();
        messageListFragment.setArguments(bundle);
        return messageListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCategory = (TabViewPagerHelper.ICategory) bundle.getSerializable("category");
        }
        // The presenter gets the same arguments bundle and is built before super.onCreate, so it
        // already exists when bindData asks it for the adapter.
        mPresenter = new MessageListPresenter(this, new MessageListModelImpl(), getArguments());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void bindData() {
        // The presenter's adapter is set before super.bindData so the base class binds the list to
        // it.
        setAdapter(mPresenter.getAdapter());
        super.bindData();
        mTitleBar.setVisibility(View.GONE);

        getListView().setDivider(null);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_base;
    }

    @Override
    public void requestData() {
        // Code 0 is the initial load, pull-down passes 1 and pull-up passes 2, so the presenter
        // can tell the three requests apart.
        mPresenter.getMessage(0);
    }

    @Override
    public void onPullDownToRefresh(View refreshView) {
        mPresenter.getMessage(1);
    }

    @Override
    public void onPullUpToRefresh(View refreshView) {
        mPresenter.getMessage(2);
    }

    @Override
    protected void handleOnItemClickListener(AdapterView parent, View view, int position, long id) {
        // The raw list position goes to the presenter unchanged.
        mPresenter.onItemClick(position);
    }
    @Override
    public void listToTop() {
        if (getListView() != null) {
            getListView().setSelection(0);
        }
    }

    @Override
    public void setPullRefreshEnable(boolean enable) {
        if (getListView() != null) {
            getListView().setPullRefreshEnable(enable);
        }
    }

    @Override
    public void refresh(int index, TabViewPagerHelper.ICategory category, boolean fromUser, boolean isBack) {
        // Reloads when a refresh was flagged, or when the list exists and either fromUser is true
        // or the adapter is empty. With the flag false, fromUser false and a count of 3, nothing
        // happens. The flag is cleared first, so one setNeedRefresh(true) causes one reload.
        if (isNeedRefresh || (getListView() != null && (fromUser || mPresenter.getAdapter().getCount() == 0))) {
            isNeedRefresh = false;
            this.requestData();
        }
    }

    @Override
    public void initData(int index, TabViewPagerHelper.ICategory category, boolean isSuccessChange) {
        // Only the category is kept; index and isSuccessChange are not used.
        mCategory = category;
    }

    @Override
    public TabViewPagerHelper.ICategory getCategory() {
        return mCategory;
    }

    public void getDataComplete(boolean hasMore) {
        succeed();
        // With more pages, BOTH enables pull-up paging. Without them only pull-down remains, so
        // onPullUpToRefresh cannot fire until a later response reports more.
        getListView().setMode(hasMore ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
        handleFooterView(hasMore);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setNeedRefresh(boolean needRefresh) {
        isNeedRefresh = needRefresh;
    }
}
