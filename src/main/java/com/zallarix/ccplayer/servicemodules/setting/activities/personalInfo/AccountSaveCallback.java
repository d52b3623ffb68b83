/*
 * Handles the server reply to the account-name save started by AccountSaveClick. The three
 * base-class overrides cast the untyped response and pass it to typed handlers. On failure the
 * activity shows the server's description. The conversion step records the new account on the
 * activity's account object, and on success the activity is notified.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities.personalInfo;

import com.zallarix.ccplayer.api.ApiRequests;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okcallback.SimpleResponse;

class AccountSaveCallback extends com.lzy.okcallback.JsonCallback {
    /**
     * Reaches the activity through the click listener that created this callback rather than
     * holding a reference to it directly.
     */
    final AccountSaveClick clickListener;

    AccountSaveCallback(AccountSaveClick clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void convertSuccessAfter(Object lzyResponse, okhttp3.Call call, okhttp3.Response response, boolean fromCache) {
        handleSuccessAfter((LzyResponse) lzyResponse, call, response, fromCache);
    }

    @Override
    public void onFailure(Object lzyResponse, okhttp3.Call call, okhttp3.Response response) {
        handleFailure((LzyResponse) lzyResponse, call, response);
    }

    @Override
    public void onSuccess(Object lzyResponse, okhttp3.Call call, okhttp3.Response response) {
        handleSuccess((LzyResponse) lzyResponse, call, response);
    }

    public void handleFailure(LzyResponse<SimpleResponse> response, okhttp3.Call call, okhttp3.Response aResponse) {
        clickListener.activity.showChangeError(ApiRequests.getResponseDesc((SimpleResponse) response));
    }

    public void handleSuccessAfter(LzyResponse<SimpleResponse> response, okhttp3.Call call, okhttp3.Response aResponse, boolean fromCache) {
        // The base conversion runs first. Only after it returns is the local account updated with
        // newAccount, which is the same value the request submitted.
        super.convertSuccessAfter(response, call, aResponse, fromCache);
        clickListener.activity.account.updateAccount(clickListener.activity.newAccount);
    }

    public void handleSuccess(LzyResponse<SimpleResponse> response, okhttp3.Call call, okhttp3.Response aResponse) {
        clickListener.activity.onChangeAccountSuccess();
    }
}
