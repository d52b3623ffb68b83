/*
 * Holds the followed and unfollowed games plus the ids of followed games that have updates, and
 * keeps each game's red-point flag in step with those ids. update() merges a fresh response into
 * this instance and then applies red points through updateGamesRedPoints. clearRedPoints drops one
 * id and clears that game's flag. calcSelectedGame picks the game to show from the followed list.
 */
package com.zallarix.ccplayer.servicemodules.community.models;

import com.zallarix.ccplayer.cache.AppSettings;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地游戏列表
 */
public class CommunityGameLists implements Serializable {

    private static final long serialVersionUID = -7039624704835967365L;

    //已关注的游戏
    @SerializedName("follows")
    private List<BaseGame> mFollows = new ArrayList<>();

    //未关注的游戏
    @SerializedName("unFollows")
    private List<BaseGame> mUnFollows = new ArrayList<>();

    //有更新的关注游戏
    @SerializedName("newestIds")
    private List<Integer> mNewestIds = new ArrayList<Integer>(3);

    @SerializedName("newestId")
    private long mNewestId;


    public long getNewestId() {
        return mNewestId;
    }

    /**
     * Replaces the contents in place, not the list reference, so a list already handed out by
     * getFollows sees the change; null simply clears it.
     */
    public void setFollows(List<BaseGame> follows) {
        mFollows.clear();
        if (null != follows) {
            mFollows.addAll(follows);
        }
    }

    public List<Integer> getNewestIds() {
        return mNewestIds;
    }

    public List<BaseGame> getFollows() {
        // A fresh empty list is returned when the field is null, so anything added to it is not
        // stored.
        return (null == mFollows) ? new ArrayList<>(1) : mFollows;
    }

    public List<BaseGame> getUnFollows() {
        return (null == mUnFollows) ? new ArrayList<>(1) : mUnFollows;
    }

    /**
     * 更新红点信息
     */
    public static void updateGamesRedPoints(List<BaseGame> games,
                                            List<Integer> hasCreateIds) {
        // When either list is empty, every flag is left as it was, so an empty id list does not
        // clear old red points.
        if (games.size() == 0 || hasCreateIds.size() == 0) {
            return;
        }
        for (int i = 0; i < games.size(); i++) {
            BaseGame game = games.get(i);
            // Reset first so games no longer listed lose their red point; with ids [5] and games 5
            // and 7, game 5 ends true and game 7 false.
            game.setHasRedPoint(false);
            for (int j = 0; j < hasCreateIds.size(); j++) {
                if (game.getGId() == hasCreateIds.get(j)) {
                    game.setHasRedPoint(true);
                    break;
                }
            }
        }
    }

    public boolean hasRedPoint() {

        // True only when at least one id is pending and AppSettings does not record the title red
        // point as clicked.
        if (mNewestIds.size() > 0 && !AppSettings.isTitleGameRedPointClicked()) {
            return true;
        }

        return false;
    }

    /**
     * Removes every occurrence of gid from mNewestIds; remove(int) deletes by index, and continue
     * skips i++ so the element shifted into i is also checked, so [3,3,4] with gid 3 leaves [4].
     * Then clears the flag on the first followed game with that id.
     */
    public void clearRedPoints(int gid) {
        int i = 0;
        while (i < mNewestIds.size()) {
            if (mNewestIds.get(i) == gid) {
                mNewestIds.remove(i);
                continue;
            }
            i++;
        }

        i = 0;
        while (i < mFollows.size()) {
            if (mFollows.get(i).getGId() == gid) {
                mFollows.get(i).setHasRedPoint(false);
                break;
            }
            i++;
        }
    }

    /**
     * 更新游戏信息
     */
    public void update(CommunityGameLists games) {
        // Unfollowed games from the response also go into mFollows and mUnFollows stays empty, so
        // after this call both groups sit in one list.
        this.mFollows.clear();
        this.mUnFollows.clear();
        List<BaseGame> gameUpdateList = new ArrayList<>();
        gameUpdateList.addAll(games.getFollows());
        gameUpdateList.addAll(games.getUnFollows());
        this.mFollows.addAll(gameUpdateList);
        // Ids are appended, not replaced, so ids from earlier calls remain and a repeated id is
        // stored twice.
        this.mNewestIds.addAll(games.getNewestIds());
        this.mNewestId = games.getNewestId();

        // 设置有红点更新的游戏
        CommunityGameLists.updateGamesRedPoints(gameUpdateList, mNewestIds);
    }

    public void setNewestId(long newestId) {
        this.mNewestId = newestId;
    }

    /**
     * 计算默认选中的固定游戏
     */
    public BaseGame calcSelectedGame(int gid) {
        List<BaseGame> games = this.mFollows;

        // Defaults to index 0: with followed ids [2,9], gid 9 selects index 1 and an unknown gid 4
        // selects index 0; a null or empty list returns null.
        int selected = 0;
        if (games != null && !games.isEmpty()) {

            //检测上次选择的游戏是否存在
            for (int idx = 0, size = games.size(); idx < size; idx++) {
                if (gid == games.get(idx).getGId()) {
                    selected = idx;
                    break;
                }
            }

        } else {
            return null;
        }

        BaseGame toSave = games.get(selected);

        return toSave;
    }
}
