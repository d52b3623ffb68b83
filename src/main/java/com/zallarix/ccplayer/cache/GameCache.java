/*
 * Games keyed by int, replaced wholesale by load from GameDao; clear empties the map in place and
 * skips a null one.
 */
package com.zallarix.ccplayer.cache;

import android.util.SparseArray;

import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.ccplayer.servicemodules.database.GameDao;

class GameCache {
    private SparseArray<Game> games = new SparseArray<Game>();

    void load() {
        games = GameDao.getAllGames();
    }

    void clear() {
        if (games != null) {
            games.clear();
        }
    }
}
