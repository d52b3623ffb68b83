/*
 * Delivers one page of a badge category to BadgeGridFragment. Network responses, and cached ones
 * for first-page requests, go to applyBadges tagged with the request's page type. A failure only
 * stops the pull indicator.
 */
package com.zallarix.ccplayer.servicemodules.badge.fragments;

import com.zallarix.ccplayer.servicemodules.badge.models.UserBadges;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;

/**
 * 获取勋章成功时接收勋章数据
 */
class BadgeListCallback extends JsonCallback<LzyResponse<UserBadges>> {
    final BadgeGridFragment fragment;
    /**
     * The page type of the request that created this callback. applyBadges uses it to decide
     * whether the page replaces the grid or extends it.
     */
    final int pageType;

    BadgeListCallback(BadgeGridFragment fragment, int pageType) {
        this.fragment = fragment;
        this.pageType = pageType;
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
        fragment.applyBadges(pageType, response.getData());
    }

    public void handleCache(LzyResponse<UserBadges> response, okhttp3.Call call) {
        // Cached data is applied only for page type 0, the first-page request from bindData. A
        // cached copy is therefore never appended during a pull-up load, which uses type 2.
        if (pageType == 0) {
            fragment.applyBadges(pageType, response.getData());
        }
    }

    /**
     * A failure leaves the badges as they are and completes the pull indicator.
     */
    public void handleFailure(LzyResponse<UserBadges> response, okhttp3.Call call, Response okResponse) {
        fragment.gridView.onRefreshComplete();
    }

}
