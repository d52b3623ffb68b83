/*
 * Opens a game's database screen. Every start overload ends in the four-argument one, which puts
 * gameId, url and title into the intent. getIntentData reads them back into fields, and
 * createFragment passes them to DataBaseFragment.newInstance.
 */
package com.zallarix.ccplayer.servicemodules.gamedatabase.activities;

import android.content.Context;
import android.content.Intent;

import com.zallarix.ccplayer.base.BaseActivityFragment;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.gamedatabase.fragments.DataBaseFragment;

/**
 * Shows a game's database in a DataBaseFragment.
 */
public class GameDataActivity extends BaseActivityFragment {
    private String gameId;
    private String url;
    private String title;

    /**
     * An empty url makes the fragment show its empty tip view instead of loading a page.
     */
    public static void start(Context context, String gameId) {
        start(context, gameId, "", "");
    }

    public static void start(Context context, String gameId, String title) {
        start(context, gameId, "", title);
    }

    /**
     * Missing parts are sent as empty strings rather than left out.
     */
    public static void start(Context context, String gameId, String url, String title) {
        Intent intent = new Intent(context, GameDataActivity.class);
        intent.putExtra("gameId", gameId);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Same as the four-argument start; only the name differs.
     */
    public static void startWithUrl(Context context, String gameId, String url, String title) {
        start(context, gameId, url, title);
    }

    @Override
    protected void getIntentData(Intent intent) {
        // createFragment builds the fragment from these fields, so they must be read before it
        // runs.
        gameId = intent.getStringExtra("gameId");
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
    }

    @Override
    protected TitleBarFragment createFragment() {
        return DataBaseFragment.newInstance(gameId, url, title);
    }
}
