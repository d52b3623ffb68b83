/*
 * Shows a pull-to-refresh list of users for one list type, as the view half of a presenter pair.
 * The fragment forwards lifecycle, item clicks and load requests to FansPresenter, and the
 * presenter calls back through FansView to set the adapter, title, header text and load outcome.
 * The bundle built by newInstance is handed to the presenter in onCreate, so the fragment must be
 * created through newInstance. As a tab page it keeps the category passed to initData and exposes
 * the presenter's list type so a tab host can find it again.
 */
package com.zallarix.ccplayer.servicemodules.fans.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.base.BaseXListViewFragment;
import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.servicemodules.fans.adapter.FansAdapter;
import com.zallarix.ccplayer.servicemodules.fans.models.FansRepositoryImpl;
import com.zallarix.ccplayer.servicemodules.fans.presenter.FansPresenter;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.util.ToastUtil;
import com.zallarix.widget.xlistview.XListView;
import com.jiajiu.yxdm.R;

public class FansFragment extends BaseXListViewFragment<User>
        implements TabViewPagerHelper.TabFragment, FansView {

    private com.zallarix.ccplayer.servicemodules.fans.presenter.FansView presenter = new FansPresenter(this, new FansRepositoryImpl());
    private TextView headerView;
    private TabViewPagerHelper.ICategory category;

    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    public static FansFragment newInstance(User account, int type) {
        return newInstance(account, type, false);
    }

    public static FansFragment newInstance(User account, int type, boolean needTitle) {
        FansFragment fragment = new FansFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", account);
        // The type is stored as a boxed Integer, and the whole bundle is passed unchanged to the
        // presenter in onCreate.
        bundle.putSerializable("type", type);
        //ActivityFragment的是否需要显示titlebar
        bundle.putBoolean("needTitle", needTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance sets the arguments before the fragment attaches, so they are already present
        // here.
        presenter.restoreArguments(getArguments());
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.activity_base_title_bar_xlistview;
    }

    @Override
    protected void bindData() {
        super.bindData();
        getListView().setAutoLoadEnable(true);
        getListView().setDivider(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.bg_color)));
        getListView().setDividerHeight(ScreenUtil.dipToPx(8.0F));
        getListView().setSelector(R.color.transparent);

        XListView xListView = getXListView();

        // The cast assumes the list sits inside a LinearLayout; any other parent would throw
        // ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) xListView.getLayoutParams();
        if(layoutParams!= null){
            layoutParams.leftMargin = layoutParams.rightMargin = ScreenUtil.dipToPx(8.0F);
            xListView.setLayoutParams(layoutParams);
        }

        presenter.onStart();
        presenter.onPause();
    }

    @Override
    protected void handleOnItemClickListener(AdapterView<?> parent, View view, int position, long id) {
        presenter.onItemClick(position);
    }

    @Override
    public void requestData() {
        super.requestData();
        setRefreshing();
        // The argument tells the loads apart: 0 for this first load, 1 for pull-down and 2 for
        // pull-up below.
        presenter.loadFans(0);
    }

    @Override
    public void onPullDownToRefresh(XListView refreshView) {
        super.onPullDownToRefresh(refreshView);
        presenter.loadFans(1);
    }

    @Override
    public void onPullUpToRefresh(XListView refreshView) {
        super.onPullUpToRefresh(refreshView);
        presenter.loadFans(2);
    }

    @Override
    public void onLoadSucceeded(boolean hasMore) {
        succeed();
        handleFooterView(hasMore);
    }

    @Override
    public void onLoadFailed(String msg) {
        fail();
        ToastUtil.show(msg);
    }

    @Override
    public void setListAdapter(FansAdapter adapter) {
        // Before the list view exists, the adapter goes to the base class; once it exists, it is
        // set on the list directly.
        if (getListView() == null) {
            setAdapter(adapter);
        } else {
            getListView().setAdapter(adapter);
        }
    }

    @Override
    public void hideTitleBar() {
        mTitleBar.setVisibility(View.GONE);
    }

    @Override
    public void setTitleText(String text) {
        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.LEFT_ONE_IMAGE);
        mTitleBar.setTitle(text);
    }

    @Override
    public void addHeaderView2() {
        // The null check lets this run more than once while adding the header only on the first
        // call; the header stays hidden until setHeaderText runs.
        if (headerView == null) {
            View headView = LayoutInflater.from(getActivity()).inflate(R.layout.view_fans_head, null);
            headerView = (TextView) headView.findViewById(R.id.tv);
            getListView().addHeaderView(headView);
            headerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setHeaderText(String text) {
        // Text set before addHeaderView2 has run is dropped.
        if (headerView != null) {
            headerView.setVisibility(View.VISIBLE);
            headerView.setText(text);
        }
    }

    @Override
    protected String promptNoData() {
        return presenter.getEmptyTips();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.onStop();
    }

    @Override
    public void listToTop() {
        if (getListView() != null) {
            // Posting delays the jump to row 0 until work already queued on the list has run.
            getListView().post(new ScrollToTopTask(this));
        }
    }

    @Override
    public void setPullRefreshEnable(boolean enable) {
        if (getListView() != null) {
            getListView().setPullRefreshEnable(enable);
        }
    }

    @Override
    public void refresh(int position, TabViewPagerHelper.ICategory icategory, boolean isLastPosition, boolean isCacheHit) {
        // Skips the call while a load is running or before the list exists, so loads do not
        // overlap.
        if (getXListView() != null && !isLoading) {
            presenter.onRefresh();
        }
    }

    @Override
    public void initData(int position, TabViewPagerHelper.ICategory category, boolean isSelect) {
        this.category = category;
    }

    @Override
    public TabViewPagerHelper.ICategory getCategory() {
        return category;
    }

    public int getCategoryId(){
        // The list type, 1 or 2 from the tab host, also serves as the tab id that
        // getFragmentFromCache matches.
        return presenter.getFansType();
    }

}
