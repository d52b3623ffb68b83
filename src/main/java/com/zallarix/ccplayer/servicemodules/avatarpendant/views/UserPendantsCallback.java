/*
 * Receives the user's owned pendants for requestPendants type 16 and passes them to
 * onPendantsLoaded, which opens the dialog. Cached replies are used only for page 0, and failures
 * toast the server's description when there is one.
 */
package com.zallarix.ccplayer.servicemodules.avatarpendant.views;

import com.zallarix.ccplayer.servicemodules.avatarpendant.models.UserOwnedPendants;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Call;
import okhttp3.Response;

class UserPendantsCallback extends JsonCallback<LzyResponse<UserOwnedPendants>> {
    final PendantFragment fragment;
    final int pageIndex;
    final int mode;

    UserPendantsCallback(PendantFragment fragment, int page, int type) {
        this.fragment = fragment;
        pageIndex = page;
        mode = type;
    }

    @Override
    public void onFailure(LzyResponse<UserOwnedPendants> response, Call call, Response response1) {
        String text = response != null ? response.getDesc() : "";
        this.fragment.showToast(text);
    }

    @Override
    public void onCacheSuccess(LzyResponse<UserOwnedPendants> response, Call call) {
        super.onCacheSuccess(response, call);
        if (this.pageIndex == 0) {
            fragment.onPendantsLoaded(null, response.getData().getMyPendants(), mode);
        }
    }

    @Override
    public void convertSuccessAfter(LzyResponse<UserOwnedPendants> response, Call call, Response response1, boolean isFromCache) {
        super.convertSuccessAfter(response, call, response1, isFromCache);
        // Duplicates are filtered whether or not the data came from cache, since isFromCache is
        // not checked.
        response.getData().getMyPendants().filterDuplicateData();
    }

    @Override
    public void onSuccess(LzyResponse<UserOwnedPendants> response, Call call, Response response2) {
        // mode is always 16 here, since requestPendants builds this callback only in its type 16
        // branch; the shop list is passed as null.
        fragment.onPendantsLoaded(null, response.getData().getMyPendants(), mode);
    }
}
