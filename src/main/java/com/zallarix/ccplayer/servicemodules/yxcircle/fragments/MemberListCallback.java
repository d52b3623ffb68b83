/*
 * Delivers one page of the circle's member list to the fragment. The request type is stored in
 * what and passed through, so the fragment can tell a first load from a refresh or a load of more.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.fragments;

import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.servicemodules.yxcircle.models.CircleMemberListData;
import com.zallarix.util.AppInfoUtil;
import com.jiajiu.yxdm.R;

import okhttp3.Call;
import okhttp3.Response;

/** One page of members; cached data only for the first load. */
class MemberListCallback extends JsonCallback<LzyResponse<CircleMemberListData>> {
    final CircleMemberListFragment fragment;
    /**
     * Request type, tested with BaseXListViewActivity.isTypeInit.
     */
    final int what;

    MemberListCallback(CircleMemberListFragment fragment, int what) {
        this.fragment = fragment;
        this.what = what;
    }

    @Override
    public void onCacheSuccess(LzyResponse<CircleMemberListData> response, Call call) {
        // Cached pages are used only for the initial load. A refresh or load-more ignores them, so
        // stale cached data never replaces or extends a list already on screen.
        if (BaseXListViewActivity.isTypeInit(what)) {
            // Reuses the success path; the raw response is null because a cache hit has none.
            onSuccess(response, call, null);
        }
    }

    @Override
    public void onSuccess(LzyResponse<CircleMemberListData> response, Call call, Response realResponse) {
        CircleMemberListData data = response.getData();
        // A missing data object hands null to handleMembers instead of failing here.
        fragment.handleMembers(what, data == null ? null : data.getCircleMemberList());
    }

    @Override
    public void onFailure(LzyResponse<CircleMemberListData> response, Call call, Response realResponse) {
        // With no response at all the generic network error text is shown, otherwise the server's
        // description.
        fragment.showErrorToast(response == null ? AppInfoUtil.getString2(R.string.net_error_tips) : response.getDesc());
    }
}
