/*
 * Exchange mall screen: a two-column pull-to-refresh grid of ShoppingModel items under a header
 * showing coin and points totals. Pages of 7 are requested through getShoppingList with state 0
 * for the first load, 1 for a pull-down refresh and 2 for a pull-up. A pull-up uses the last
 * item's order key as its cursor. onListLoaded takes a page, stores the totals in the account and
 * header, posts them as an ExchangeResult on EventBus, then replaces or extends items. A
 * withdraw-success event reloads from the first page.
 */
package com.zallarix.ccplayer.servicemodules.yxintegrationsystem.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.api.ApiUrls;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBWithDrawSuccess;
import com.zallarix.ccplayer.servicemodules.me.activities.WebActivity;
import com.zallarix.ccplayer.servicemodules.me.models.ExchangeResult;
import com.zallarix.ccplayer.servicemodules.yxintegrationsystem.adapters.ShoppingAdapter;
import com.zallarix.ccplayer.servicemodules.yxintegrationsystem.models.ShoppingListModel;
import com.zallarix.ccplayer.servicemodules.yxintegrationsystem.models.ShoppingModel;
import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshBase;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshGridView;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.GridViewWithHeaderAndFooter;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.xlistview.FooterView;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 兑换商城
 */

public class ExchangeMallActivity extends TitleBarActivity implements PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter>{

    private FooterView footerView;
    private View headerView;
    /**
     * Mirrors isExchangeable from the latest non-null result.
     */
    private boolean exchangeable;

    PullToRefreshGridView refreshGrid;
    private ShoppingAdapter adapter;
    /**
     * The adapter shares this list instance, so changes to it become visible after
     * notifyDataSetChanged.
     */
    private List<ShoppingModel> items = new ArrayList<ShoppingModel>();
    String rulesUrl = ApiUrls.getProductFaqUrl();
    /**
     * Builds the grid header in bindData and shows the totals from each load.
     */
    ExchangeMallHeader headerHelper = new ExchangeMallHeader();
    /**
     * Holds the latest non-null result and starts out empty.
     */
    ShoppingListModel listModel = new ShoppingListModel();


    public static void start(Context context) {
        Intent intent = new Intent(context, ExchangeMallActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_mall);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void findView() {
        super.findView();
        refreshGrid = (PullToRefreshGridView)findViewById(R.id.pullToRefreshGridView);
        footerView = new FooterView(this, 1);
    }

    @Override
    protected void bindData() {
        super.bindData();
        headerView = headerHelper.createHeaderView(this);
        footerView.resetDefault();
        GridViewWithHeaderAndFooter gridViewWithHeaderAndFooter = refreshGrid.getRefreshableView();
        // The header and footer are added before the adapter is set on the grid a few lines below.
        gridViewWithHeaderAndFooter.addHeaderView(headerView);
        gridViewWithHeaderAndFooter.addFooterView(footerView);
        gridViewWithHeaderAndFooter.setNumColumns(2);
        gridViewWithHeaderAndFooter.setBackgroundColor(AppInfoUtil.getColor(R.color.pure_white));
        gridViewWithHeaderAndFooter.setVerticalSpacing((int)getResources().getDimension(R.dimen.common_margin));
        // Both pull directions start enabled; an empty page later narrows this to pull-down only.
        refreshGrid.setMode(PullToRefreshBase.Mode.BOTH);
        mTitleBar.setViewTypes(TitleBar.TitleBarViewType.LEFT_ONE_IMAGE, TitleBar.TitleBarViewType.RIGHT_ONE_IMAGE);
        mTitleBar.setRightImage(R.drawable.top_icon_help);
        setTitleBarTitle(AppInfoUtil.getString2(R.string.money_box));
        adapter = new ShoppingAdapter(this,items);
        refreshGrid.setAdapter(adapter);

        // First load: state 0, no cursor, page size 7.
        loadData(0,"",7);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        loadData(1,"",7);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // With no items there is no cursor for the next page, so the refresh ends at once.
        if (adapter.getCount() == 0){
            refreshGrid.onRefreshComplete();
        } else {
            boolean isNetAvailable = NetworkUtils.isNetworkAvailable();
            if (isNetAvailable) {
                // The loading indicator appears only when online, but the request below is sent
                // either way.
                footerView.setChildVisibility(1, View.VISIBLE);
            }
            // The order key of the last item is the cursor, so the next page continues after it.
            loadData(2, items.get(items.size() - 1).getOrderKey(), 7);
        }
    }

    public void loadData(int state, String str, int count) {
        ApiRequests.getShoppingList(this, str, count,new ExchangeMallCallback(this, count,state));
    }

    public void refresh() {
        loadData(1, "", 7);
    }

    public void onListLoaded(int state, int code, ShoppingListModel result) {
        // The refresh spinner stops for every result, including null.
        refreshGrid.onRefreshComplete();
        if (result != null) {
            listModel = result;
            exchangeable = listModel.isExchangeable();
            AppContext.getInstance().getAccount().setCoin(listModel.getTotalCoin());
            AppContext.getInstance().getAccount().setScores(listModel.getTotalIntegration());
            headerHelper.setCounts(listModel.getTotalCoin(), listModel.getTotalIntegration());
            //更新彩贝和彩豆
            EventBus.getDefault().post(ExchangeResult.getInstance(listModel.getTotalIntegration(), listModel.getTotalCoin(), listModel.isExchangeable()));

            // For code 3, the totals above are still applied but the list and pull mode are left
            // unchanged.
            if (code != 3) {
                // A refresh state clears the list first so the page replaces it; a load-more
                // appends. For example, 7 items plus a pull-up returning 7 makes 14, while a
                // pull-down returning 7 leaves 7.
                if (BaseXListViewActivity.isTypeRefresh(state)) {
                    items.clear();
                }
                items.addAll(listModel.getData());
                if (listModel.getData().size() > 0) {
                    refreshGrid.setMode(PullToRefreshBase.Mode.BOTH);
                    footerView.hideBottomChildren();
                }else {
                    // An empty page allows only pull-down, which stops further load-more until a
                    // non-empty page turns both directions back on.
                    refreshGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    footerView.showBottomChildren();
                }
                adapter.notifyDataSetChanged();
            }
        } else {
            // A null result zeroes the header counts but leaves the list and pull mode as they
            // were.
            headerHelper.setCounts(0, 0);
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        refreshGrid.setOnRefreshListener(this);
    }

    @Override
    protected void handleRightButtonClicked() {
        // rulesUrl comes from ApiUrls when the activity is constructed.
        WebActivity.open(getContext(), rulesUrl, AppInfoUtil.getString2(R.string.exchange_rules));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBWithDrawSuccess event) {
        if (event.isSuccess()) {
            // After a successful withdraw, the first page is reloaded so the totals and items are
            // current.
            loadData(1, "", 7);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销eventBus
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

}
