/*
 * Confirm handler for the exchange prompt that handleSetNow shows when exchangeState is 0; it
 * hands the shop pendant last tapped in the grid to ExchangeHelper.exchange.
 */
package com.zallarix.ccplayer.servicemodules.avatarpendant.views;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.yxintegrationsystem.ExchangeHelper;

class BuyPendantClickListener implements View.OnClickListener {
    final PendantFragment fragment;

    BuyPendantClickListener(PendantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ExchangeHelper.exchange(this.fragment.getContext(), this.fragment.selectedPendant);
    }
}
