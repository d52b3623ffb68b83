package com.zallarix.ccplayer.servicemodules.gamedatabase;

import com.zallarix.ccplayer.cache.AppSettings;
import com.google.gson.Gson;

import java.util.List;

/**
 * Keeps the user's chosen game data entries for each game.
 */
public class GameDataCache {

    private GameDataCache() {
    }

    public static void saveSelection(String gameId, List list) {
        // One key per game, e.g. "game_data_selection_42". The list is stored as JSON and replaces
        // the earlier choice.
        AppSettings.putString("game_data_selection_" + gameId, new Gson().toJson(list));
    }
}
