/*
 * Click handler bound to one child row that passes its game to the adapter's
 * OnGameSelectedListener.
 */
package com.zallarix.ccplayer.servicemodules.home.a;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;

class GameClickListener implements View.OnClickListener {
    final SelectGameAdapter adapter;

    final BaseGame game;

    GameClickListener(SelectGameAdapter adapter, BaseGame game) {
        this.adapter = adapter;
        this.game = game;
    }

    public void onClick(View v) {
        this.adapter.listener.onGameSelected(this.game);
    }
}
