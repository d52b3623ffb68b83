/*
 * Applies a tap on a shop grid cell: the pendant's exchange state, the object itself, its id and
 * its image URL become the fragment's current pick, the preview loads that image, and
 * selectPendant updates the set-now button, flags and highlight. Nothing is saved until set-now is
 * pressed.
 */
package com.zallarix.ccplayer.servicemodules.avatarpendant.views;

import com.zallarix.ccplayer.servicemodules.avatarpendant.adapter.PendantExpandableAdapter;
import com.zallarix.ccplayer.servicemodules.avatarpendant.models.Pendant;

class PendantSelectListener implements PendantExpandableAdapter.OnPendantChosenListener {
    final PendantFragment fragment;

    PendantSelectListener(PendantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPendantChosen(Pendant pendant) {
        this.fragment.exchangeState = pendant.getExchangeState();
        this.fragment.selectedPendant = pendant;
        this.fragment.selectedPendantId = pendant.getId();
        this.fragment.selectedImageUrl = pendant.getImageUrl();

        this.fragment.pendantPresenter.loadAvatarPendant(this.fragment.pendantImageView, this.fragment.selectedImageUrl);
        this.fragment.selectPendant(pendant.getId(), pendant.getExchangeState());
    }
}
