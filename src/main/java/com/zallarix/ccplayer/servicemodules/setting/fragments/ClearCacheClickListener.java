/*
 * Moves cache clearing off the UI thread. Each click starts a new thread running
 * ClearCacheRunnable, which reaches the fragment through this listener.
 */
package com.zallarix.ccplayer.servicemodules.setting.fragments;

import android.view.View;

class ClearCacheClickListener implements View.OnClickListener{

    final SettingFragment fragment ;

    ClearCacheClickListener(SettingFragment fragment) {
        this.fragment = fragment ;
    }

    @Override
    public void onClick(View v) {
        new Thread(new ClearCacheRunnable(this)).start();
    }
}
