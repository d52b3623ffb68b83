/*
 * Receives the server's answer to a mute request sent by the member-list fragment. Success shows a
 * fixed toast, and failure shows an error toast through the fragment.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.fragments;

import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

import okhttp3.Call;
import okhttp3.Response;

/** The answer to a gag: success is told with a toast, a failure with the server's reason. */
class GagResultCallback extends JsonCallback<LzyResponse<Object>> {
    final CircleMemberListFragment fragment;
    final int position;
    /**
     * The forbidden time the request was sent with: 24 or -1 in the listeners shown.
     */
    final int forbiddenTime;

    GagResultCallback(CircleMemberListFragment fragment, int position, int forbiddenTime) {
        this.fragment = fragment;
        this.position = position;
        this.forbiddenTime = forbiddenTime;
    }

    @Override
    public void onSuccess(LzyResponse<Object> response, Call call, Response realResponse) {
        // The toast is shown in the fragment's current activity.
        ToastUtil.show(fragment.getActivity(), AppInfoUtil.getString2(R.string.gag_success));
    }

    @Override
    public void onFailure(LzyResponse<Object> response, Call call, Response realResponse) {
        // A null response means there is no server answer, so the generic network error text is
        // shown; otherwise the server's description is shown.
        fragment.showErrorToast(response == null ? AppInfoUtil.getString2(R.string.net_error_tips) : response.getDesc());
    }
}
