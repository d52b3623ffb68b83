/*
 * Shows the user's points and a paged list of transaction records. bindData creates a
 * ScoreRecordPresenter for record type 2, attaches the base class's header view and starts the
 * first load. The presenter answers through onRecordsLoaded, onRecordsRefreshed or onLoadFailed,
 * and each one redraws the page through loadPageWithParams(3, ...) from the latest records.
 * Pull-down and pull-up pass actions 1 and 2 to the same loadRecords call, and an ExchangeResult
 * event redraws the page with new points. Subclasses can change the record type and title.
 */
package com.zallarix.ccplayer.servicemodules.yxintegrationsystem.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.me.activities.ScoreDetailActivity;
import com.zallarix.ccplayer.servicemodules.me.adapters.TransactionRecordAdapter;
import com.zallarix.ccplayer.servicemodules.me.models.ExchangeResult;
import com.zallarix.ccplayer.servicemodules.me.models.TransactionRecord;
import com.zallarix.ccplayer.servicemodules.me.models.TransactionRecordModelList;
import com.zallarix.ccplayer.servicemodules.me.presenters.ScoreRecordPresenter;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.util.ToastUtil;
import com.zallarix.widget.xlistview.LoadMoreListView;
import com.jiajiu.yxdm.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScoreActivity extends BaseDepositTradeActivity<TransactionRecord> implements ScoreRecordPresenter.RecordView{


    /**
     * Hides the base class's presenter field of the same name; the base one is still reached as
     * super.presenter.
     */
    protected ScoreRecordPresenter presenter;
    /**
     * Starts as an empty list so onLoadFailed can read points, text and tips before any load has
     * succeeded.
     */
    protected TransactionRecordModelList records = new TransactionRecordModelList();

    public static void start(Context context) {
        context.startActivity(new Intent(context, ScoreActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_title_bar_xlistview);
    }

    @Override
    protected void bindData() {
        LoadMoreListView listView = getListView();
        presenter = new ScoreRecordPresenter(this, getRecordType());
        // super.presenter is the base class's field, not the ScoreRecordPresenter created just
        // above.
        listView.addHeaderView(super.presenter.getView());
        // The adapter is given presenter.getRecords(); the load callbacks only notify it and never
        // replace it.
        setAdapter(new TransactionRecordAdapter(getContext(),presenter.getRecords()));
        super.bindData();
        listView.setFooterDividersEnabled(false);
        listView.setAutoLoadEnable(true);
        mTitleBar.setViewTypes(TitleBar.TitleBarViewType.LEFT_ONE_IMAGE,TitleBar.TitleBarViewType.RIGHT_EMPTY);
        setTitleBarTitle(getScoreTitle());
        // Action 0 is the first load; refresh uses 1 and load-more uses 2.
        presenter.loadRecords(0);
    }

    protected int getRecordType() {
        return 2;
    }

    protected String getScoreTitle() {
        return getString(R.string.score);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExchangeResult result) {
        if(result != null) {
            loadPageWithParams(3, result.getPoints(),"", "");
        }
    }

    @Override
    public void handleRightTextButtonClicked() {
        ScoreDetailActivity.start(this, 2);
    }

    @Override
    public void onRecordsLoaded(TransactionRecordModelList result) {
       showRecords(result);
       if(getAdapter() != null) {
           getAdapter().notifyDataSetChanged();
       }
    }

    @Override
    public void onRecordsRefreshed(TransactionRecordModelList result, boolean canLoadMore) {
        complete();
        showRecords(result);
        if(getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
        handleFooterView(canLoadMore);
    }

    /**
     * Stores the result, copies its points into the shared account and redraws. A null result
     * shows zero points with empty texts, but leaves records and the account unchanged.
     */
    private void showRecords(TransactionRecordModelList result) {
        if(result != null) {
            this.records = result;
            AppContext.getInstance().getAccount().setScores(records.getPoints());
            loadPageWithParams(3, records.getPoints(), records.getExchangeTxt(), records.getTips());
        }else {
            loadPageWithParams(3, 0,"", "");
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        loadPage(3);
    }

    @Override
    public void onLoadFailed(String message, int errorCode) {
        // On failure the page is redrawn from the last stored records, so it keeps its earlier
        // values or the empty defaults, and then the message is shown.
        complete();
        loadPageWithParams(3, records.getPoints(), records.getExchangeTxt(), records.getTips());
        ToastUtil.show(this,message);
    }

    @Override
    protected void pullDownToRefresh() {
        super.pullDownToRefresh();
        presenter.loadRecords(1);
    }

    @Override
    protected void pullUpToLoadMore() {
        super.pullUpToLoadMore();
        presenter.loadRecords(2);
    }

    @Override
    protected int getTradeType() {
        return 1;
    }
}
