/*
 * Stops the red-envelope count from exceeding the coin amount. After each edit to the count field,
 * a larger count is replaced with the current coin value.
 */
package com.zallarix.ccplayer.servicemodules.redenvelopes.views;

import android.text.Editable;
import android.text.TextWatcher;

class CoinTextWatcher implements TextWatcher {
    final SendREView owner;

    CoinTextWatcher(SendREView owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int coinValue = owner.getCoin();
        int redEnvelopesNum = owner.getRedEnvelopesNum();
        // For example, with coin 5 and a typed count of 8, the count becomes "5" with the cursor
        // at its end. That setText fires this watcher again, but 5 > 5 is false, so it stops.
        if (redEnvelopesNum > coinValue) {
            String number = String.valueOf(coinValue);
            owner.redEnvelopesNumInput.setText(number);
            owner.redEnvelopesNumInput.setSelection(number.length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
