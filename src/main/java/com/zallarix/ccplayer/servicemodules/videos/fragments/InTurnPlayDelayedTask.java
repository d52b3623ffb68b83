/*
 * Runnable posted by InTurnPlayCallback that, when run, starts Wi-Fi autoplay on the owning
 * fragment's list view.
 */
package com.zallarix.ccplayer.servicemodules.videos.fragments;

class InTurnPlayDelayedTask implements Runnable {
    final InTurnPlayCallback owner;

    InTurnPlayDelayedTask(InTurnPlayCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.autoPlayOnWifi(owner.fragment.getListView());
    }
}
