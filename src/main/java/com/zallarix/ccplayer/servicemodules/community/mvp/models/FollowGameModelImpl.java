/*
 * Keeps one in-memory CommunityGameLists for the signed-in account's followed games and syncs it
 * with the server through ApiRequests. getFollowGames loads the lists from cache and then the
 * network, merges each payload into the shared object, and sends that object's newest id on the
 * next call; clearRedPoints and updateNewestId edit the object locally. followGame sends one
 * game's follow change and hands the outcome to the caller. updateFollowGames clears a game's red
 * point, optionally pushes the whole follow list, and writes the lists plus the selected game to
 * the local cache on a background task.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.models;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.api.ApiUrls;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.ccplayer.servicemodules.community.models.CommunityGameLists;
import com.zallarix.ccplayer.servicemodules.community.mvp.IFollowGame;
import com.zallarix.util.cache.AppCache;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okcallback.SimpleResponse;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class FollowGameModelImpl implements IFollowGame.IFollowGameModel {
    /**
     * Shared state for every method here; it is changed in place through update and other calls
     * rather than reassigned, so references passed to callbacks keep tracking it.
     */
    CommunityGameLists mCommunityGameLists = new CommunityGameLists();

    @Override
    public void followGame(Object tag, final BaseGame game, final IFollowGame.IUpdateFollowGames callback) {
        // The request type is 3 when getHasFollow() returns 1, and 2 for any other value; the
        // callback is used without a null check here, unlike in getFollowGames.
        final int type = (game.getHasFollow() == 1) ? 3 : 2;
        // followGamesByList takes a list, so the single game is wrapped in a new one-element list.
        List<BaseGame> list = new ArrayList<>();
        list.add(game);
        ApiRequests.followGamesByList(tag, list, type, new JsonCallback<SimpleResponse>() {
            @Override
            public void onFailure(SimpleResponse data, Call call, Response response) {
                callback.onUpdateFollowGameFail(data, call, response);
            }

            @Override
            public void onSuccess(SimpleResponse data, Call call, Response response) {
                callback.onUpdateFollowGameSuccess(data, call, response);
            }
        });
    }

    /**
     * 更新关注列表
     */
    @Override
    public void updateFollowGames(boolean isFollow, final BaseGame selectedGame) {
        // Runs before the cache write so the saved lists already have this game's red point
        // cleared.
        clearRedPoints(selectedGame.getGId());
        if (isFollow) {
            // The full follow list is pushed only when isFollow is true; the cache write below
            // happens either way.
            followGames();
        }
        AppContext.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                // Wraps the lists in an LzyResponse so the cache entry has the same shape as a
                // server reply, stored under the key from getCacheKey().
                LzyResponse<CommunityGameLists> response = new LzyResponse<>();
                response.msg = mCommunityGameLists;
                ApiRequests.saveCacheEntry(response, getCacheKey());
                AppCache.saveSelectedGame(selectedGame);
            }
        });
    }

    /**
     * 同步社区游戏列表到服务器
     */
    private void followGames() {
        // Sends every followed game with the value 1; both callbacks are empty, so the outcome is
        // reported to no one.
        ApiRequests.followGames(mCommunityGameLists.getFollows(), 1, new JsonCallback<SimpleResponse>() {
                    @Override
                    public void onFailure(SimpleResponse data, Call call, Response response) {

                    }

                    @Override
                    public void onSuccess(SimpleResponse data, Call call, Response response) {

                    }
                }
        );
    }

    @Override
    public void clearRedPoints(int gid) {
        mCommunityGameLists.clearRedPoints(gid);
    }

    @Override
    public void updateNewestId(long newestId) {
        mCommunityGameLists.setNewestId(newestId);
    }

    @Override
    public void getFollowGames(Object tag, int type, final boolean isNeedRefreshGame, final IFollowGame.IGetFollowGames callback) {
        // The newest id sent here comes from the shared lists, which each payload merge or
        // updateNewestId call can change.
        ApiRequests.getCommunityGameListCached(tag, mCommunityGameLists.getNewestId(), isNeedRefreshGame, new JsonCallback<LzyResponse<CommunityGameLists>>() {
            @Override
            public void onCacheSuccess(LzyResponse<CommunityGameLists> response, Call call) {
                super.onCacheSuccess(response, call);
                // Cached data is merged into the shared lists but, unlike onSuccess, the newest id
                // is not written to AppSettings.
                mCommunityGameLists.update(response.getData());

                if (callback != null) {
                    callback.onSuccess(mCommunityGameLists, isNeedRefreshGame);
                }
            }

            @Override
            public void onFailure(LzyResponse<CommunityGameLists> data, Call call, Response response) {
                if (callback != null) {
                    // data may be null on failure, in which case the callback receives null lists.
                    callback.onFail(data == null ? null : data.getData(), isNeedRefreshGame);
                }
            }

            @Override
            public void onSuccess(LzyResponse<CommunityGameLists> data, Call call, Response response) {
                // Persists the server's newest id before merging, so it is kept outside this
                // in-memory object.
                AppSettings.setGameNewestId(data.getData().getNewestId());
                mCommunityGameLists.update(data.getData());
                if (callback != null) {
                    callback.onSuccess(mCommunityGameLists, isNeedRefreshGame);
                }
            }
        });
    }

    /**
     * Builds a per-account key, for example the follows URL followed by "?uid=42" for account uid
     * 42.
     */
    final String getCacheKey() {
        return ApiUrls.getGameUserFollowsUrl() + "?uid=" + AppContext.getInstance().getAccountUid();
    }
}
