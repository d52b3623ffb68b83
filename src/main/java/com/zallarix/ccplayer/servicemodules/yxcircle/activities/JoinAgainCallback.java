/*
 * Handles the reply to rejoinCircle, which joinCircle sends when the game's isJoin is 2. The
 * superclass has no type argument, so each response arrives as Object and is cast to
 * SimpleResponse before the handler runs.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import com.zallarix.util.AppInfoUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.SimpleResponse;

class JoinAgainCallback extends com.lzy.okcallback.JsonCallback {

    final YXCircleIntroActivity activity;

    JoinAgainCallback(YXCircleIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object response, okhttp3.Call call, okhttp3.Response httpResponse) {
        handleFailure((SimpleResponse) response, call, httpResponse);
    }

    @Override
    public void onSuccess(Object response, okhttp3.Call call, okhttp3.Response httpResponse) {
        handleSuccess((SimpleResponse) response, call, httpResponse);
    }

    public void handleFailure(SimpleResponse simpleResponse, okhttp3.Call call, okhttp3.Response httpResponse) {
        // A null description becomes empty text, so the toast always gets a string.
        activity.showJoinFailure(simpleResponse.getDesc() != null ? simpleResponse.getDesc() : "");
    }

    public void handleSuccess(SimpleResponse simpleResponse, okhttp3.Call call, okhttp3.Response httpResponse) {
        // onJoinSucceeded shows the rejoin message and opens the circle page. Closing this screen
        // is left to the activity's EBAddAndQuitCircleSuccess subscriber.
        activity.onJoinSucceeded(AppInfoUtil.getString2(R.string.join_circle_success_again));
    }
}
