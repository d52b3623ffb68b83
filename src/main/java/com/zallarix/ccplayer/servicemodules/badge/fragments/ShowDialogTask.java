/*
 * Runs 100 ms after showBadgeDialog creates the dialog. It asks the fragment to show its dialog,
 * then applies immersive mode to the fragment's dialog field.
 */
package com.zallarix.ccplayer.servicemodules.badge.fragments;

import com.zallarix.ccplayer.servicemodules.badge.BadgeDetailDialog;

class ShowDialogTask implements Runnable {
    final BadgeGridFragment fragment;

    ShowDialogTask(BadgeGridFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void run() {
        fragment.showDialog();
        BadgeDetailDialog.applyImmersiveMode(fragment.dialog);
    }
}
