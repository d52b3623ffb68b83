/*
 * Shows one tab of the roles manager, listing a single category's roles. Its presenter is built
 * from the saved state, or on first creation from the arguments newInstance packed (category, id
 * and a selection snapshot), and it supplies the list adapter. Loads go through
 * presenter.loadRoles: 0 for the first load, 1 for pull-down refresh and 2 for load-more. Results
 * come back through onLoadFinished. RoleEvents reaching onEventMainThread are forwarded to the
 * presenter so the rows follow the manager's selection.
 */
package com.zallarix.ccplayer.servicemodules.story.fragments;

import android.os.Bundle;

import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.base.BaseXListViewFragment;
import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.servicemodules.story.RolesListPresenter;
import com.zallarix.ccplayer.servicemodules.story.events.RoleEvent;
import com.zallarix.ccplayer.servicemodules.story.models.Role;

import java.util.ArrayList;

/**
 * The roles of one category in the roles manager, with the selected ones marked.
 */
public class RolesListFragment extends BaseXListViewFragment<Role> implements TabViewPagerHelper.TabFragment {

    private RolesListPresenter presenter;
    private TabViewPagerHelper.ICategory category;

    public static RolesListFragment newInstance(TabViewPagerHelper.ICategory category, ArrayList<Role> selectedRoles) {
        RolesListFragment fragment = new RolesListFragment();
        Bundle args = new Bundle();
        args.putSerializable("category", category);
        // The id is stored on its own so onSaveInstanceState can copy it into the saved state.
        args.putInt("id", category.getId());
        // the manager's own selection: a tab made later starts from it as it is then
        args.putSerializable("selectedRoles", selectedRoles);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the saved bundle replaces the arguments for the presenter, so it
        // restores what saveState wrote rather than the newInstance snapshot.
        Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
        // The category is always read from the arguments, even after recreation.
        if (getArguments() != null) {
            category = (TabViewPagerHelper.ICategory) getArguments().getSerializable("category");
        }
        presenter = new RolesListPresenter(this, args);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_youxin2;
    }

    @Override
    protected void bindData() {
        setAdapter(presenter.getAdapter());
        super.bindData();
    }

    @Override
    public void requestData() {
        // Loads only when idle and the list is still empty, so showing the tab again does not
        // reload rows it already has.
        if (!isLoading && getAdapter().getCount() == 0) {
            presenter.loadRoles(0);
        }
    }

    @Override
    protected void pullDownToRefresh() {
        super.pullDownToRefresh();
        // Type 1 is a refresh; type 2 below appends the next page.
        presenter.loadRoles(1);
    }

    @Override
    protected void pullUpToLoadMore() {
        super.pullUpToLoadMore();
        presenter.loadRoles(2);
    }

    public void onLoadFinished(boolean hasMore) {
        succeed();
        // hasMore is passed on so the footer reflects whether another page can be loaded.
        handleFooterView(hasMore);
    }

    public void onEventMainThread(RoleEvent event) {
        // a tab not made yet has no presenter; its arguments already hold the event's selection
        if (presenter != null) {
            presenter.onRoleEvent(event);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (getArguments() != null) {
            outState.putInt("id", getArguments().getInt("id"));
        }
        // presenter is created in onCreate, which the lifecycle runs before any state is saved.
        presenter.saveState(outState);
    }

    @Override
    public void initData(int gId, TabViewPagerHelper.ICategory category, boolean forceRefresh) {
        this.category = category;
    }

    @Override
    public void refresh(int gId, TabViewPagerHelper.ICategory category, boolean forceRefresh, boolean selected) {
        this.category = category;
    }

    @Override
    public TabViewPagerHelper.ICategory getCategory() {
        return category;
    }

    @Override
    public void listToTop() {
    }

    @Override
    public void setPullRefreshEnable(boolean b) {
    }
}
