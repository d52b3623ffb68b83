/*
 * Applies the pendant picked in the owned-pendant dialog when its confirm button is tapped. It
 * copies the pick's id and image URL into the fragment, previews it, marks it in the shop grid
 * with state 1 and saves it, and it closes the dialog even when nothing was picked.
 */
package com.zallarix.ccplayer.servicemodules.avatarpendant.views;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.avatarpendant.models.MyPendant;

class DialogConfirmClickListener implements View.OnClickListener {
    final PendantFragment fragment;

    DialogConfirmClickListener(PendantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MyPendant pendant = this.fragment.dialogAdapter.getSelectedPendant();
        if (pendant != null) {
            this.fragment.selectedPendantId = pendant.getId();
            this.fragment.selectedImageUrl = pendant.getImageUrl();

            // An id of 0 or below means taking the pendant off: the URL is blanked and state 2
            // makes the save clear the account's pendant.
            if (this.fragment.selectedPendantId <= 0) {
                this.fragment.selectedImageUrl = "";
                this.fragment.exchangeState = 2;
            } else {
                this.fragment.exchangeState = 1;
            }

            this.fragment.pendantPresenter.loadAvatarPendant(this.fragment.pendantImageView, this.fragment.selectedImageUrl);
            this.fragment.selectPendant(this.fragment.selectedPendantId, 1);
            this.fragment.saveSelectedPendant();
        }
        this.fragment.dismissDialog();
    }
}
