/*
 * Shows a badge dialog on the fragment once a badge request ends, either way. On success it shows
 * the badge the response carries. On failure it shows the badge passed in at construction. The
 * untyped onFailure and onSuccess overrides cast their result to LzyResponse and hand it to the
 * typed methods.
 */
package com.zallarix.ccplayer.servicemodules.visituserdetail.views;

import com.zallarix.ccplayer.servicemodules.badge.models.Badge;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;
import okhttp3.Call;

class BadgeResponseCallback extends com.lzy.okcallback.JsonCallback {

    /**
     * Badge the caller already holds; it is shown only when the request fails.
     */
    final Badge badge;
    final NewVisitUserFragment fragment;

    BadgeResponseCallback(NewVisitUserFragment fragment, Badge badge) {
        this.fragment = fragment;
        this.badge = badge;
    }

    @Override
    public void onFailure(Object lzyResponse, Call call, Response response) {
        applyCachedBadge((LzyResponse) lzyResponse, call, response);
    }

    @Override
    public void onSuccess(Object lzyResponse, Call call, Response response) {
        applyLoadedBadge((LzyResponse) lzyResponse, call, response);
    }

    public void applyCachedBadge(LzyResponse<Badge> lzyResponse, Call call, Response response) {
        this.fragment.showBadgeDialog(this.badge);
    }

    public void applyLoadedBadge(LzyResponse<Badge> lzyResponse, Call call, Response response) {
        // Whatever getData() returns is passed to showBadgeDialog as it is.
        this.fragment.showBadgeDialog(lzyResponse.getData());
    }
}
