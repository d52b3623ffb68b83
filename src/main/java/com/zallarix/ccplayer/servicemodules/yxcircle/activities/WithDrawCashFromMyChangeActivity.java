/*
 * Lets the user withdraw pocket money to WeChat, using a WithDrawInfo carried in the intent. start
 * stores it under "withDrawInfo", getIntentData reads it back, and bindData fills in the hint,
 * nickname, maximum amount and note. The withdraw-all button checks that amount against the range,
 * sets amountValid and calls updateConfirmButton. updateConfirmButton enables confirm only when a
 * nickname, a valid amount and the range check all hold. Confirm sends inputAmount with type 2 to
 * withDrawToWeChat.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zallarix.ccplayer.servicemodules.yxcircle.models.WithDrawInfo;
import com.zallarix.ccplayer.servicemodules.yxintegrationsystem.activities.BaseWithDrawCashActivity;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

/**
 * 从我的零花钱那边直接发起提现
 *
 */
public class WithDrawCashFromMyChangeActivity extends BaseWithDrawCashActivity {

    /**
     * Set from getMaxRange and clamped at 0. It is both the shown maximum and the amount that
     * withdraw-all fills in.
     */
    int withdrawAmount;

    /** The amount typed in, in yuan; the text watcher sets it. */
    int inputAmount;

    public static void start(Context context, WithDrawInfo withDrawInfo) {
        Intent intent = new Intent(context, WithDrawCashFromMyChangeActivity.class);
        // The key must match the one read in getIntentData.
        intent.putExtra("withDrawInfo", withDrawInfo);
        context.startActivity(intent);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // This is null when no extra was passed. refreshViewData, handleOnClick and
        // updateConfirmButton each check for that.
        withDrawInfo = (WithDrawInfo) intent.getSerializableExtra("withDrawInfo");
    }

    @Override
    protected void setupExtra() {
        // Free input replaces the preset amount grid.
        numberInput.setVisibility(View.VISIBLE);
        moneyGridLayout.setVisibility(View.GONE);
        allCashView.setVisibility(View.VISIBLE);
        psView.setVisibility(View.VISIBLE);
        numberView.setVisibility(View.GONE);
    }

    @Override
    protected void bindData() {
        super.bindData();
        refreshViewData();
    }

    private void refreshViewData() {
        if (withDrawInfo == null) {
            AppLogger.info("WithDrawCashActivity", "refreshViewData, withDrawInfo is null");
            return;
        }

        if (!TextUtils.isEmpty(withDrawInfo.getText())) {
            hintView.setText(withDrawInfo.getText());
        }

        if (!TextUtils.isEmpty(withDrawInfo.getWeChatNickName())) {
            nickNameView.setText(withDrawInfo.getWeChatNickName());
        }

        // A negative maximum is clamped to 0. For example, -5 is shown as 0 yuan. Since
        // withdrawAmount is then not above 0, updateConfirmButton keeps confirm disabled.
        withdrawAmount = withDrawInfo.getMaxRange();
        if (withdrawAmount < 0) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.error("WithDrawCashActivity", "当前可提现金额小于0元");
            }
            withdrawAmount = 0;
        }

        String number = AppInfoUtil.getString2(R.string.can_withdraw_number) + withdrawAmount + AppInfoUtil.getString2(R.string.yuan);
        maxHintView.setText(number);

        // The note under the amount is shown only when there is text. This overrides the VISIBLE
        // set in setupExtra.
        if (!TextUtils.isEmpty(withDrawInfo.getWithDrawPs())) {
            psView.setText(withDrawInfo.getWithDrawPs());
            psView.setVisibility(View.VISIBLE);
        } else {
            psView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        super.setListener();

        numberInput.addTextChangedListener(new WithDrawAmountTextWatcher(this));

        numberInput.setOnFocusChangeListener(new WithDrawFocusChangeListener(this));
    }

    /**
     * This withdraw type is passed to withDrawToWeChat along with the entered money.
     */
    @Override
    protected int getWithDrawType() {
        return 2;
    }

    @Override
    protected void handleOnClick(View view) {
        super.handleOnClick(view);
        switch (view.getId()) {
            case R.id.withdrawAllCashTv:
                if (withDrawInfo != null) {
                    // The full amount is checked against the range before it is filled in. With a
                    // min of 10 and a max of 50, it fills in "50" and marks it valid. With a max
                    // of 5 and a min of 10, a toast is shown and the amount is marked invalid.
                    if (withdrawAmount < withDrawInfo.getMinRange()) {
                        ToastUtil.show(AppInfoUtil.getString2(R.string.withdraw_can_not_below) + withDrawInfo.getMinRange() + AppInfoUtil.getString2(R.string.yuan_simple));
                        amountValid = false;
                    } else if (withdrawAmount > withDrawInfo.getMaxRange()) {
                        ToastUtil.show(AppInfoUtil.getString2(R.string.withdraw_can_not_up) + withDrawInfo.getMaxRange() + AppInfoUtil.getString2(R.string.yuan_simple));
                        amountValid = false;
                    } else {
                        // setText fires the input's TextWatcher, which is how inputAmount follows
                        // the filled-in value.
                        numberInput.setText("" + withdrawAmount);
                        amountValid = true;
                    }

                    updateConfirmButton();
                }
                break;
            case R.id.confirmWithdrawBtn:
                // The typed inputAmount is sent, not withdrawAmount.
                withDrawToWeChat(inputAmount, getWithDrawType());
                break;

            default:
                break;
        }
    }

    /**
     * Starts false, so confirm stays disabled until an amount has been validated.
     */
    boolean amountValid;

    /**
     * Without withDrawInfo the button stays off, as there is no range to check against.
     */
    final void updateConfirmButton() {
        // The button is off if the nickname is empty, the amount is not marked valid, or the
        // maximum is 0 or less.
        boolean canWithdraw = TextUtils.isEmpty(nickNameView.getText()) || !amountValid
                || withdrawAmount <= 0 ? false : true;
        // Frozen money is subtracted before the range check. With min 10, max 50 and 10 frozen, an
        // input of 30 gives 20, which is in range. An input of 15 gives 5, which is below the
        // minimum, so confirm is disabled.
        if (withDrawInfo == null || inputAmount - withDrawInfo.getFreezingMoney() < withDrawInfo.getMinRange()
                || inputAmount - withDrawInfo.getFreezingMoney() > withDrawInfo.getMaxRange()) {
            canWithdraw = false;
        }
        confirmButton.setEnabled(canWithdraw);
    }
}
