/*
 * Ends selection by hiding the title bar's third right image, reloading the fragment's data and
 * saving the chosen list for the current game.
 */
package com.zallarix.ccplayer.servicemodules.gamedatabase.fragments;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.gamedatabase.GameDataCache;

import java.util.List;

class ConfirmClickListener implements View.OnClickListener {
    final DataBaseFragment fragment;

    final List list;

    ConfirmClickListener(DataBaseFragment fragment, List list) {
        this.fragment = fragment;
        this.list = list;
    }

    public void onClick(View v) {
        this.fragment.mTitleBar.setRightImageView3Visible(View.GONE);
        this.fragment.reloadData();
        GameDataCache.saveSelection(this.fragment.gameId, this.list);
        // The flag is written directly rather than through setSelecting, which ApplyClickListener
        // calls instead.
        this.fragment.selecting = false;
    }
}
