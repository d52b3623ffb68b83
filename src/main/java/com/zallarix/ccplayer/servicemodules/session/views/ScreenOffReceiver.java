package com.zallarix.ccplayer.servicemodules.session.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * When the screen goes off, takes down the side bar's letter popup, which would else stay shown.
 */
class ScreenOffReceiver extends BroadcastReceiver {

    private final BaseContactsFragment fragment;

    ScreenOffReceiver(BaseContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // sidebar can be null here, so the check keeps a screen-off broadcast from throwing before
        // the side bar exists.
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) && fragment.sidebar != null) {
            fragment.sidebar.hidePopupDelayed();
        }
    }
}
