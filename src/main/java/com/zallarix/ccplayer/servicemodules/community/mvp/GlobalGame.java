/*
 * Holds the one shared record of which game is selected and which game was last posted to, for the
 * community screens. The selected game lives in memory but is saved through AppCache on every set.
 * Outside the main process, each read reloads it from AppCache, because this in-memory copy is not
 * kept in step there. The last-posted game is loaded lazily from AppCache and falls back to the
 * selected game.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.util.cache.AppCache;

/**
 * 全局记录选中的游戏
 */

public class GlobalGame {
    private BaseGame mSelectedGame;
    /**
     * Created lazily by getInstance; the check and the assignment are not synchronized.
     */
    private static GlobalGame sGame;
    private BaseGame mLastPostGame;

    private GlobalGame(){
        mSelectedGame = new BaseGame();
    }

    public static GlobalGame getInstance() {
        if (sGame == null) {
            sGame = new GlobalGame();
        }
        return sGame;
    }

    /**
     * Goes through getSelectedGame, so off the main process this also refreshes the field from
     * AppCache before the id is read.
     */
    public int getCurrentSelectedGId() {
        mSelectedGame = getSelectedGame();
        return mSelectedGame == null ? 0 : mSelectedGame.getGId();
    }

    /**
     * Never returns null: an empty BaseGame replaces a missing one, and it is stored in the field.
     */
    public BaseGame getSelectedGame() {
        if(!AppContext.getInstance().isAppMainProcess()){
            mSelectedGame = AppCache.getSelectedGame();
        }
        if(mSelectedGame==null){
            mSelectedGame=new BaseGame();
        }
        return mSelectedGame;
    }

    /**
     * Changes the in-memory field and the persisted copy together, so other processes see the new
     * choice on their next read.
     */
    public void setSelectedGame(BaseGame selectedGame) {
        mSelectedGame = selectedGame;

        AppCache.saveSelectedGame(selectedGame);
    }

    /**
     * 是否选中了某游戏，未选中时更新为该游戏
     */
    public boolean isSelectedWithUpdate(BaseGame gameId) {
        // Compares ids only, reading the field directly without reloading from AppCache; an update
        // here is not persisted.
        boolean isSelected = gameId.getGId() == mSelectedGame.getGId();
        if (!isSelected) {
            mSelectedGame = gameId;
        }
        return isSelected;
    }

    /**
     * For example, with selected id 5, isDiff(5) is false and isDiff(7) is true.
     */
    public boolean isDiff(int gameId) {
        return getCurrentSelectedGId() != gameId;
    }

    /**
     * Loaded once; after that the field is returned without consulting AppCache, until
     * setLastPostGame replaces it.
     */
    public BaseGame getLastPostGame() {
        if (mLastPostGame == null) {
            mLastPostGame = AppCache.getLastPostGame();
            if(mLastPostGame==null){
                mLastPostGame=mSelectedGame;
            }
        }
        return mLastPostGame;
    }

    public void setLastPostGame(BaseGame lastPostGame) {
        mLastPostGame = lastPostGame;
        AppCache.saveLastPostGame(mLastPostGame);
    }
}
