/*
 * Runnable that, when run, fetches the newest comic id from the service and saves it into
 * AppSettings.
 */
package com.zallarix.ccplayer.servicemodules.comic.activities;

import com.zallarix.ccplayer.cache.AppSettings;

class ComicNewestIdTask implements Runnable {
    final ComicActivity activity;
    ComicNewestIdTask(ComicActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        AppSettings.setComicNewestId(AppSettings.getComicNewestIdFromService());
    }
}
