/*
 * Records a status choice and then calls the fragment's onStatusChosen. Mode 0 stores "1" under
 * uid + gameId + statusKey; any other mode stores "2" there only when rememberChoice is set.
 */
package com.zallarix.ccplayer.servicemodules.gamedatabase.fragments;

import android.view.View;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.cache.AppSettings;

class StatusClickListener implements View.OnClickListener {
    final DataBaseFragment fragment;

    final int mode;

    StatusClickListener(DataBaseFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    public void onClick(View v) {
        if (this.mode == 0) {
            AppSettings.putString(AppContext.getInstance().getAccount().getUid() + this.fragment.gameId + this.fragment.statusKey, "1");
        } else if (this.fragment.rememberChoice) {
            AppSettings.putString(AppContext.getInstance().getAccount().getUid() + this.fragment.gameId + this.fragment.statusKey, "2");
        }

        this.fragment.onStatusChosen();
    }
}
