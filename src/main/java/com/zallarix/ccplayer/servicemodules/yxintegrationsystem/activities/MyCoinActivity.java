/*
 * Coin balance screen built on ScoreActivity. It supplies trade type 3, record type 1 and the
 * currency title, and keeps the header, bound with type 2, in step with the coin total. Totals
 * arrive two ways: from ExchangeResult events posted by the exchange mall, and from transaction
 * record loads. A record load also writes the coin total into the account and posts a CodeFlag
 * event. A withdraw-success event asks the presenter to reload the records.
 */
package com.zallarix.ccplayer.servicemodules.yxintegrationsystem.activities;

import android.content.Context;
import android.content.Intent;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBWithDrawSuccess;
import com.zallarix.ccplayer.servicemodules.me.models.ExchangeResult;
import com.zallarix.ccplayer.servicemodules.me.models.TransactionRecordModelList;
import com.zallarix.ccplayer.servicemodules.yxintegrationsystem.flags.CodeFlag;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCoinActivity extends ScoreActivity {

    public static void start(Context context){
        Intent intent = new Intent(context, MyCoinActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getTradeType() {
        // This screen's trade type, returned to the superclass hook that reads it.
        return 3;
    }

    @Override
    protected int getRecordType() {
        return 1;
    }

    @Override
    protected String getScoreTitle() {
        return AppInfoUtil.getString2(R.string.my_currency);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExchangeResult result){
        if (result != null){
            // Only the coin total changes here; the exchange and tip texts are cleared.
            loadPageWithParams(2, result.getTotalCoin(), "", "");

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBWithDrawSuccess event) {
        if (event.isSuccess()) {
            // Reloads the records after a successful withdraw so the list and the coin total
            // reflect it.
            presenter.loadRecords(1);
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Runs after the superclass setup, so the header buttons end up wired with type 2.
        loadPage(2);
    }

    @Override
    public void onLoadFailed(String error, int status) {
        complete();
        // The header is redrawn from the last loaded records, so its values stay as they were
        // before the failed load.
        loadPageWithParams(2, records.getPoints(), records.getExchangeTxt(), records.getTips());
        ToastUtil.show(this, error);
    }

    @Override
    public void onRecordsLoaded(TransactionRecordModelList result) {
        // Load-more and refresh both pass through showRecords; only the refresh path also
        // completes the pull and updates the footer.
        showRecords(result);
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onRecordsRefreshed(TransactionRecordModelList result, boolean isNeedAnimate) {
        complete();
        showRecords(result);
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
        handleFooterView(isNeedAnimate);
    }

    private void showRecords(TransactionRecordModelList result) {
        if (result != null) {
            records = result;
            // The account's coin total follows the records, matching what the exchange mall does
            // with its own totals.
            AppContext.getInstance().getAccount().setCoin(records.getPoints());
            loadPageWithParams(2, records.getPoints(), records.getExchangeTxt(), records.getTips());

            // The CodeFlag event is posted only when records actually arrived, not on a null
            // result.
            EventBus.getDefault().post(CodeFlag.create(0, false));
        } else {
            // A null result zeroes the header and keeps the previous records field.
            loadPageWithParams(2, 0, "", "");
        }
    }
}
