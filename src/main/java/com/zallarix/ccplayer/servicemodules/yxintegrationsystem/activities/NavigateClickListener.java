/*
 * Click handler that sends the user from a BaseDepositTradeActivity to a destination chosen by a
 * fixed action code. Code 1 runs the activity's withdraw check on its userTrade, 2 opens
 * WithDrawCashFromDepositActivity, 3 opens YXBenefitsActivity, and any other code does nothing.
 */
package com.zallarix.ccplayer.servicemodules.yxintegrationsystem.activities;

import android.view.View;

class NavigateClickListener implements View.OnClickListener{

    final BaseDepositTradeActivity activity;
    final int action;

    NavigateClickListener(BaseDepositTradeActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 1:
                activity.checkWithdraw(activity.userTrade);
                break;
                //提现
            case 2:
                WithDrawCashFromDepositActivity.start(activity.getContext());
                break;

            case 3:
                YXBenefitsActivity.start(activity.getContext());
                break;
                default:break;
        }
    }
}
