package com.zallarix.ccplayer.app;

import com.zallarix.ccplayer.cache.AppSettings;

/**
 * The red points of the app's own pages (cos play, comics, video downloads, my downloads, me),
 * kept in the settings.
 */
public class RedPointManage {

    public void setHasCosPlay(boolean has) {
        // The key string is the stored settings entry; renaming it leaves the old value behind
        // unread.
        AppSettings.putBoolean("has_new_cos_play", has);
    }

    public void setHasComic(boolean has) {
        AppSettings.putBoolean("has_new_comic", has);
    }

    public boolean isHasVideoDownload() {
        return AppSettings.hasVideoRedPoint();
    }

    public void setHasVideoDownload(boolean has) {
        // Writes under the key directly, while the read goes through AppSettings.hasVideoRedPoint.
        AppSettings.putBoolean("video_red_point", has);
    }

    public void setHasMyDownload(boolean has) {
        AppSettings.putBoolean("my_download_red_point", has);
    }

    public boolean isMeClicked() {
        return AppSettings.isMeClicked();
    }

    public void setMeClicked(boolean clicked) {
        AppSettings.setMeClicked(clicked);
    }
}
