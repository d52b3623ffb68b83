/*
 * Receives the followed and unfollowed game lists for SelectGameActivity. Cached and network
 * results both go to updateGroups, and a failure goes to onGamesLoadFailed. Each overridden
 * callback only forwards to a public handle method that does the work.
 */
package com.zallarix.ccplayer.servicemodules.trends.activities;

import com.zallarix.ccplayer.servicemodules.community.models.CommunityGameLists;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;
import okhttp3.Call;

class SelectGameCallback extends com.lzy.okcallback.JsonCallback<LzyResponse<CommunityGameLists>> {
    final SelectGameActivity activity;

    SelectGameCallback(SelectGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCacheSuccess(LzyResponse<CommunityGameLists> response, Call call) {
        handleCacheSuccess(response,call);
    }

    @Override
    public void onFailure(LzyResponse<CommunityGameLists> response, Call call, Response Response) {
        handleFailure(response,call,Response);
    }

    @Override
    public void onSuccess(LzyResponse<CommunityGameLists> response, Call call, Response Response) {
        handleSuccess(response,call,Response);
    }

    public void handleCacheSuccess(LzyResponse<CommunityGameLists> response, Call call) {
        // Only the cache path calls the superclass handler, and it does so before the groups are
        // updated.
        super.onCacheSuccess(response, call);
        // Requires response.getData() to be non-null; handleSuccess has the same precondition.
        activity.updateGroups(response.getData().getFollows(), response.getData().getUnFollows());
    }

    public void handleSuccess(LzyResponse<CommunityGameLists> response, Call call, Response Response) {
        activity.updateGroups(response.getData().getFollows(), response.getData().getUnFollows());
    }

    public void handleFailure(LzyResponse<CommunityGameLists> response, Call call, Response Response) {
        // The failure arguments are not inspected, so every failure reaches the activity the same
        // way.
        activity.onGamesLoadFailed();
    }
}
