/*
 * Runnable that calls the fragment's showDialog and then applies immersive mode to the fragment's
 * badgeDialog field, so the mode acts on whatever dialog that field holds after showDialog
 * returns.
 */
package com.zallarix.ccplayer.servicemodules.visituserdetail.views;

import com.zallarix.ccplayer.servicemodules.badge.BadgeDetailDialog;

class ShowDialogTask implements Runnable {

    final NewVisitUserFragment fragment;

    ShowDialogTask(NewVisitUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.showDialog();
        BadgeDetailDialog.applyImmersiveMode(this.fragment.badgeDialog);
    }
}
