/*
 * Shows the user's change balance in a header, with a paged list of trade records below it. Each
 * request goes through ApiRequests.getUserTrades with an action code: 0 for the first load, 1 for
 * a pull-down or after a successful withdrawal event, and 2 to load more after the last shown
 * trade's id. onTradesLoaded stores the returned UserTrade, rebinds the header with its money and
 * withdrawal note, and replaces or extends the list. showWithdrawError rebinds the header from the
 * last stored data and shows a toast.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBWithDrawSuccess;
import com.zallarix.ccplayer.servicemodules.yxcircle.adapters.TradeAdapter;
import com.zallarix.ccplayer.servicemodules.yxcircle.models.TradeInfo;
import com.zallarix.ccplayer.servicemodules.yxcircle.models.UserTrade;
import com.zallarix.ccplayer.servicemodules.yxintegrationsystem.activities.BaseDepositTradeActivity;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.util.ToastUtil;
import com.zallarix.widget.xlistview.LoadMoreListView;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyChangeActivity
    extends BaseDepositTradeActivity<TradeInfo> {

    public static void start(Context context) {
        Intent intent = new Intent(context, MyChangeActivity.class);
        context.startActivity(intent);
    }

    /**
     * Backing list shared with TradeAdapter; it is changed in place so notifyDataSetChanged
     * redraws it.
     */
    private ArrayList<TradeInfo> trades = new ArrayList<>();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_change);
    }

    @Override protected void findView() {
        super.findView();
    }

    @Override protected void bindData() {
        initHeader();
        LoadMoreListView listView = getListView();
        setAdapter(new TradeAdapter(this, trades));
        super.bindData();
        listView.setFooterDividersEnabled(false);
        listView.setAutoLoadEnable(true);
        getXListView().setRefreshing(true);
        // The first load uses action 0 with no anchor id (-1), after setRefreshing(true) has shown
        // the spinner.
        requestTrades(0, -1);
    }

    private void initHeader() {
        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.LEFT_ONE_IMAGE);
        setTitleBarTitle(AppInfoUtil.getString2(R.string.my_change));
        LoadMoreListView listView = getListView();
        listView.addHeaderView(presenter.getView());
        listView.setFooterDividersEnabled(false);
    }

    //==============================consume Logics===============================

    private void requestTrades(int action, int id) {
        ApiRequests.getUserTrades(this, action, id,
            new MyChangeCallback(this, action));
    }

    final void showWithdrawError(String error){
        complete();
        // Uses userTrade from the last successful load to restore the header.
        presenter.bind(1,userTrade.getMoney(),AppInfoUtil.getString2(R.string.my_change_yuan),userTrade.getWithDrawPs());
        ToastUtil.show( this,  error);
    }

    void onTradesLoaded(int action, UserTrade newTrades) {
        complete();
        if (newTrades != null) {
            userTrade = newTrades;
            // Only refresh-type actions clear the old rows; action 2 appends.
            if (isTypeRefresh(action)) {
                trades.clear();
            }
            presenter.bind(1,userTrade.getMoney(),AppInfoUtil.getString2(R.string.my_change_yuan),userTrade.getWithDrawPs());
            trades.addAll(userTrade.getTradeInfo());
            getAdapter().notifyDataSetChanged();
            // The footer state depends on whether this page returned any trade.
            handleFooterView(userTrade.getTradeInfo().size() > 0);
        } else {
            // With no data, the header shows a zero balance and an empty note, and the list is
            // left unchanged.
            presenter.bind(1, 0,AppInfoUtil.getString2(R.string.my_change_yuan),"");
        }
    }


    //==================================Others===================================

    @Override protected void setListener() {
        super.setListener();
        loadPage(1);
    }

    /**
     * 2 is the trade type this screen reports to BaseDepositTradeActivity.
     */
    @Override protected int getTradeType() {
        return 2;
    }

    @Override protected void handleOnClick(View v) {
        super.handleOnClick(v);
        switch (v.getId()) {
            case R.id.id_titleBar_left_view:
                finish();
                break;

        }

    }

    @Override protected void pullDownToRefresh() {
        super.pullDownToRefresh();
        requestTrades(1, -1);
    }

    @Override protected void pullUpToLoadMore() {
        super.pullUpToLoadMore();
        // Load-more anchors on the id of the last shown trade, or on -1 when the list is empty.
        requestTrades(2,
            trades.isEmpty() ? -1 : trades.get(trades.size() - 1).getId());
    }

    /**
     * Runs on the main thread; a successful withdrawal reloads from the top so the balance and
     * records update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBWithDrawSuccess eventBus) {
        if (eventBus.isSuccess()) {
            requestTrades(1, -1);
        }
    }
}
