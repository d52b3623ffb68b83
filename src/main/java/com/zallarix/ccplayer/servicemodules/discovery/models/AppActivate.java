/*
 * Compares the newest ids the server reports for three sections, cosplay, comic and game, with ids
 * stored in AppSettings. For each section that changed, it posts a DiscoveryEvents event with code
 * 0, 1 or 2 respectively. The sections are handled differently: cosplay sets its red point and
 * posts, and comic also saves the new id. Game also swaps the stored old id into the model before
 * posting, saves the new id and resets the title red-point click flag. The argument must be
 * non-null.
 */
package com.zallarix.ccplayer.servicemodules.discovery.models;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.servicemodules.discovery.events.DiscoveryEvents;
import com.zallarix.util.AppLogger;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

public class AppActivate implements Serializable {

    private static final long serialVersionUID = -6325081630049643119L;
    
    /**
     * 处理app activate信息
     * @param appAppActivate
     */
    public static void handleAppActivate(AppActivate appAppActivate) {
        
        //首先处理cosplay信息
        CosPlay cosPlay = appAppActivate.getCosPlay();
        long oldNewestId = AppSettings.getCosPlayNewestId();
        // Only entered when the ids differ, so setHasCosPlay always receives true here. This
        // method does not save the new cosplay id.
        if (cosPlay != null && oldNewestId != cosPlay.getNewestId()) {
        	AppContext.getInstance().getRedPointManage().setHasCosPlay(oldNewestId != cosPlay.getNewestId());
            EventBus.getDefault().post(DiscoveryEvents.create(0, appAppActivate));
        }
        
        CosPlay comic = appAppActivate.getComic();
        if (comic != null) {
            long oldComicId = AppSettings.getComicNewestId();
            // Set for every non-null comic, so an unchanged id clears the comic red point.
            AppContext.getInstance().getRedPointManage().setHasComic(oldComicId != comic.getNewestId());
            if (oldComicId != comic.getNewestId()) {
                EventBus.getDefault().post(DiscoveryEvents.create(1, appAppActivate));
                // The comic id is saved only when it differs from the stored one.
                AppSettings.setComicNewestIdFromService(comic.getNewestId());
            }
        }

        CosPlay game = appAppActivate.getGame();
        if (game != null) {
            long oldNewestId2 = AppSettings.getGameNewestId();
            long newestId = game.getNewestId();
            if(AppLogger.isDebugEnabled()) {
                AppLogger.debug(AppActivate.class.getSimpleName(), "oldId = "+oldNewestId2 +" newestId = "+newestId);
            }
            if (oldNewestId2 != newestId) {
                // Subscribers see the previously stored id in the game model, not the new one.
                // Example: stored 5 and server 8 means the event carries 5, then AppSettings
                // becomes 8.
                appAppActivate.getGame().setNewestId(oldNewestId2);
                EventBus.getDefault().post(DiscoveryEvents.create(2, appAppActivate));
                AppSettings.setGameNewestId(newestId);
                // Marks the game title red point as not clicked again for the new content.
                AppSettings.setTitleGameRedPointClicked(false);
            }
        }
    }



    /**
     * Inner class holding one section's newest id; the same type is used for cosplay, game and
     * comic.
     */
    public class CosPlay implements Serializable {

        private static final long serialVersionUID = 2634165672046142993L;
        @SerializedName("newestId")
        private long mNewestId;

        public void setNewestId(long newestId) {
            mNewestId = newestId;
        }

        public long getNewestId() {
            return mNewestId;
        }
    }

    @SerializedName("cosplay")
    private CosPlay mCosPlay;

    @SerializedName("game")
    private CosPlay mGame;
    
    @SerializedName("comic")
    private CosPlay mComic;

    public CosPlay getGame() {
        return mGame;
    }

    public CosPlay getCosPlay() {
        return mCosPlay;
    }

    public CosPlay getComic() {
        return mComic;
    }

}
