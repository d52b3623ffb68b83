/*
 * Handles the badge-detail request that BadgeGridFragment.sendBadge starts. On success the
 * fragment shows the badge returned by the server; on failure it shows the badge that was tapped,
 * so a dialog opens in both cases.
 */
package com.zallarix.ccplayer.servicemodules.badge.fragments;

import com.zallarix.ccplayer.servicemodules.badge.models.Badge;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;

class BadgeDetailCallback extends JsonCallback<LzyResponse<Badge>> {
    final BadgeGridFragment fragment;
    /**
     * The tapped grid item, used only as the fallback when the request fails.
     */
    final Badge badge;

    BadgeDetailCallback(BadgeGridFragment fragment, Badge dialogBadge) {
        this.fragment = fragment;
        this.badge = dialogBadge;
    }

    @Override
    public void onSuccess(LzyResponse<Badge> response, okhttp3.Call call, Response okResponse) {
        handleSuccess(response, call, okResponse);
    }

    @Override
    public void onFailure(LzyResponse<Badge> response, okhttp3.Call call, Response okResponse) {
        handleFailure(response, call, okResponse);
    }

    public void handleSuccess(LzyResponse<Badge> response, okhttp3.Call call, Response okResponse) {
        fragment.showBadgeDialog(response.getData());
    }

    public void handleFailure(LzyResponse<Badge> response, okhttp3.Call call, Response okResponse) {
        fragment.showBadgeDialog(badge);
    }
}
