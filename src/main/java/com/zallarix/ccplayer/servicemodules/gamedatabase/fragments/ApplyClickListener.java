/*
 * Ends the fragment's selection mode, reloads its data and saves the chosen list for the current
 * game. It also stores "1" in AppSettings under a key made of the account uid, the game id and
 * "first".
 */
package com.zallarix.ccplayer.servicemodules.gamedatabase.fragments;

import android.view.View;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.servicemodules.gamedatabase.GameDataCache;

import java.util.List;

class ApplyClickListener implements View.OnClickListener {
    final DataBaseFragment fragment;

    final List list;

    ApplyClickListener(DataBaseFragment fragment, List list) {
        this.fragment = fragment;
        this.list = list;
    }

    public void onClick(View v) {
        this.fragment.setSelecting(false);
        this.fragment.reloadData();
        GameDataCache.saveSelection(this.fragment.gameId, this.list);
        // The key is a plain concatenation with no separator; for example, uid "u1" and gameId "7"
        // give "u17first".
        AppSettings.putString(AppContext.getInstance().getAccount().getUid() + this.fragment.gameId + "first", String.valueOf(1));
    }
}
