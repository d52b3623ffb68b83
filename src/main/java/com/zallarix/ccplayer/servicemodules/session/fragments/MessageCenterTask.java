/*
 * Deferred tab switch: when run, it asks the MessageCenterFragment to select the tab at the
 * position captured by the constructor.
 */
package com.zallarix.ccplayer.servicemodules.session.fragments;

class MessageCenterTask implements Runnable {

    final MessageCenterFragment fragment;
    final int position;

    MessageCenterTask(MessageCenterFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        fragment.selectTab(position);
    }


}
