/*
 * Withdraw screen that offers fixed amounts in a grid instead of a typed number. setupExtra
 * switches the base layout over to the grid, bindData requests the withdraw info list through
 * WithDrawInfoListCallback, and refreshViewData fills the grid from withDrawInfo. After
 * setWeChatInfo the grid is re-evaluated in its bound mode. Tapping an item runs selectPrice, and
 * confirm submits the chosen amount as withdraw type 3.
 */
package com.zallarix.ccplayer.servicemodules.yxintegrationsystem.activities;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.servicemodules.yxcircle.adapters.MoneyAdapter;
import com.zallarix.ccplayer.servicemodules.yxintegrationsystem.models.Money;
import com.zallarix.util.AppLogger;
import com.jiajiu.yxdm.R;

public class WithDrawCashFromDepositActivity extends BaseWithDrawCashActivity {

    private MoneyAdapter moneyAdapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, WithDrawCashFromDepositActivity.class));
    }

    @Override
    protected void setupExtra() {
        numberInput.setVisibility(View.GONE);
        numberView.setVisibility(View.VISIBLE);
        nickNameView.setVisibility(View.GONE);
        hintLayout.setVisibility(View.GONE);
        moneyGridLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void bindData() {
        super.bindData();
        loadWithdrawInfo();
    }

    private void loadWithdrawInfo() {
        ApiRequests.getWithdrawInfoList(this, new WithDrawInfoListCallback(this));
    }

    @Override
    protected void setWeChatInfo(String message, int code) {
        // The base class stores the nickname and id first, and then the grid is re-evaluated as
        // bound to WeChat.
        super.setWeChatInfo(message, code);
        refreshViewData(true);
    }

    @Override
    protected int getWithDrawType() {
        return 3;
    }

    /**
     * With isBindWeChat false, it shows the tips and builds a new MoneyAdapter from the price
     * list. With true, it updates the nickname and each item's enabled flag. Either way the grid
     * gets the adapter at the end. While withDrawInfo is null it only logs and changes nothing.
     */
    void refreshViewData(boolean isBindWeChat) {
        if(withDrawInfo == null) {
            AppLogger.info("WithDrawCashFromDepositActivity", "refreshViewData, withDrawInfo is null");
            return;
        }
        if(isBindWeChat) {
            boolean containNickname = !TextUtils.isEmpty(withDrawInfo.getWeChatNickName());
            if(containNickname) {
                nickNameView.setText(withDrawInfo.getWeChatNickName());
            }
            boolean canWithdraw = !withDrawInfo.isTrade();
            for(int i = 0; i < moneyAdapter.getCount(); i++) {
                Money money = moneyAdapter.getItem(i);
                int price = money.getPrice();
                // An amount is enabled only if the info is not marked as trading, the price is
                // within the withdrawable count, and a nickname is present. For example, with a
                // count of 50, prices 10 and 50 are enabled and 100 is not.
                if(canWithdraw && price <= withDrawInfo.getCanWithdrawCount() && containNickname) {
                    money.setEnabled(true);
                }else {
                    money.setEnabled(false);
                }
            }
            if(moneyAdapter == null) {
                moneyAdapter = new MoneyAdapter(this, withDrawInfo.getPriceList());
            }
        }else {
            if(!TextUtils.isEmpty(withDrawInfo.getTips())) {
                psView.setText(withDrawInfo.getTips());
            }
            moneyAdapter = new MoneyAdapter(this, withDrawInfo.getPriceList());
        }
        moneyGrid.setAdapter(moneyAdapter);
    }

    @Override
    protected void setListener() {
        super.setListener();
        moneyGrid.setOnItemClickListener(new WithDrawItemClickListener(this));
    }

    @Override
    protected void handleOnClick(View v) {
        super.handleOnClick(v);
        switch (v.getId()) {
            case R.id.confirmWithdrawBtn :
                // selectedIndex holds the selected price, not a grid position, so that amount is
                // what is submitted with type 3.
                withDrawToWeChat(selectedIndex, 3);
                break;
            default :break;
        }
    }

    /**
     * A choice counts only if the price is within both the withdrawable count and the money, and a
     * nickname is shown. For example, price 20 with count 30 and money 15 fails, so nothing is
     * selected and confirm is disabled. selectedIndex is updated even when the check fails.
     */
    void selectPrice(int position) {
        Money selected = moneyAdapter.getItem(position);
        selectedIndex = selected.getPrice();
        boolean isSelected = selectedIndex <= withDrawInfo.getCanWithdrawCount()
                && selectedIndex <= withDrawInfo.getMoney()
                && !TextUtils.isEmpty(nickNameView.getText().toString());
        selected.setSelected(isSelected);
        // Clears every other item so at most one stays selected; items are compared by identity,
        // so an equal-priced item elsewhere is still cleared.
        for(int i = 0; i < moneyAdapter.getCount(); i++) {
            if(moneyAdapter.getItem(i) != selected) {
                moneyAdapter.getItem(i).setSelected(false);
            }
        }
        moneyAdapter.notifyDataSetChanged();
        if(isSelected) {
            // The number view changes only on a valid choice, so after an invalid tap it keeps the
            // last valid amount.
            numberView.setText(String.valueOf(selectedIndex));
        }
        confirmButton.setEnabled(isSelected);
    }
}
