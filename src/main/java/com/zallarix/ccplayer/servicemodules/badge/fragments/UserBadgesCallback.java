/*
 * Passes the result of PersonalBadgeFragment.loadUserBadges to bindBadges. Cached and network
 * responses each bind, and each one rebuilds the tabs. A failure does nothing, so the header and
 * tabs stay empty.
 */
package com.zallarix.ccplayer.servicemodules.badge.fragments;

import com.zallarix.ccplayer.servicemodules.badge.models.UserBadges;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;

class UserBadgesCallback extends JsonCallback<LzyResponse<UserBadges>> {
    final PersonalBadgeFragment fragment;

    UserBadgesCallback(PersonalBadgeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(LzyResponse<UserBadges> response, okhttp3.Call call, Response okResponse) {
        handleSuccess(response, call, okResponse);
    }

    @Override
    public void onCacheSuccess(LzyResponse<UserBadges> response, okhttp3.Call call) {
        handleCache(response, call);
    }

    @Override
    public void onFailure(LzyResponse<UserBadges> response, okhttp3.Call call, Response okResponse) {
        handleFailure(response, call, okResponse);
    }

    public void handleSuccess(LzyResponse<UserBadges> response, okhttp3.Call call, Response okResponse) {
        fragment.bindBadges(response.getData());
    }

    /**
     * Unlike BadgeListCallback, cached data is applied without a page check, because this request
     * is always a single first load.
     */
    public void handleCache(LzyResponse<UserBadges> response, okhttp3.Call call) {
        fragment.bindBadges(response.getData());
    }

    public void handleFailure(LzyResponse<UserBadges> response, okhttp3.Call call, Response okResponse) {
    }

}
