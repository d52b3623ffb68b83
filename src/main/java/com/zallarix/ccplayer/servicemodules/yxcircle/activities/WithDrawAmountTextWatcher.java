/*
 * Validates the withdrawal amount on each edit in WithDrawCashFromMyChangeActivity. It parses the
 * text into inputAmount and sets amountValid from the allowed range and withdrawAmount. It then
 * refreshes the confirm button. The before and after hooks do nothing.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.zallarix.util.AppLogger;

class WithDrawAmountTextWatcher implements TextWatcher {

    final WithDrawCashFromMyChangeActivity activity;

    WithDrawAmountTextWatcher(WithDrawCashFromMyChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (start >= 0) {
            try {
                // Text that is empty, not a number, or above Integer.MAX_VALUE throws here and
                // marks the amount as not valid.
                activity.inputAmount =
                        Integer.parseInt(s.toString());
                // While withDrawInfo is still null, amountValid keeps its previous value. Example
                // with range 10 to 500 and withdrawAmount 200: 150 is valid, 300 fails the
                // withdrawAmount check, and 5 fails the minimum.
                if (activity.withDrawInfo != null) {
                    activity.amountValid =
                            activity.inputAmount >= activity.withDrawInfo.getMinRange() &&
                                    activity.inputAmount <= activity.withDrawInfo.getMaxRange()
                                    && activity.inputAmount <= activity.withdrawAmount;
                }
                activity.updateConfirmButton();
            }
            catch (NumberFormatException e) {
                // The button is refreshed on this path too, so it reflects the invalid amount.
                activity.amountValid = false;
                activity.updateConfirmButton();
                if (AppLogger.isLogEnabled()) {
                    AppLogger.info("HomeActivity", e.toString());
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
