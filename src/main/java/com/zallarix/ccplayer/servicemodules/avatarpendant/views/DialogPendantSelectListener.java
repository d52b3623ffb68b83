/*
 * Reacts to a tap in the owned-pendant dialog grid: it moves the selected flag to that id, then
 * refreshes the dialog's confirm button from the user's worn pendant id and the new pick.
 */
package com.zallarix.ccplayer.servicemodules.avatarpendant.views;

import com.zallarix.ccplayer.servicemodules.avatarpendant.adapter.MyPendantAdapter;

class DialogPendantSelectListener implements MyPendantAdapter.OnMyPendantChosenListener {
    final PendantFragment fragment;

    DialogPendantSelectListener(PendantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPendantChosen(int pendantId) {
        this.fragment.selectMyPendant(pendantId);
        this.fragment.pendantPresenter.updateButtonForPendant(this.fragment.changeTextView, this.fragment.userPendantId, pendantId);
    }
}
