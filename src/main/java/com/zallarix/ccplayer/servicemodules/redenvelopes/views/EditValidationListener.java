/*
 * Sends both results of the coin field's range check to one method, which empties the count field
 * when the count exceeds the coin amount.
 */
package com.zallarix.ccplayer.servicemodules.redenvelopes.views;

import com.zallarix.widget.RegionNumberEditText;

class EditValidationListener implements RegionNumberEditText.ValidListener {
    final SendREView owner;

    EditValidationListener(SendREView owner) {
        this.owner = owner;
    }

    @Override
    public void onValid() {
        owner.clearRedEnvelopesIfOverCoin();
    }

    @Override
    public void onInvalid() {
        owner.clearRedEnvelopesIfOverCoin();
    }
}
