/*
 * Receives the result of the password check sent from the bind-account password dialog and reports
 * it to that activity. A failed response goes to onPasswordVerifyFailed, and a success calls
 * onPasswordVerified. Neither path changes requestTime in this class.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.SimpleResponse;

import okhttp3.Response;
import okhttp3.Call;

class PasswordConfirmCallback extends JsonCallback<SimpleResponse> {

    /**
     * Held only so the activity can be reached as dialogListener.activity.
     */
    final PasswordConfirmListener dialogListener;

    PasswordConfirmCallback(PasswordConfirmListener dialogListener){
        super();
        this.dialogListener = dialogListener;
    }

    @Override
    public void onFailure(SimpleResponse lzyResponse, Call call, Response response) {
        handleFailure(lzyResponse, call, response);
    }

    @Override
    public void onSuccess(SimpleResponse lzyResponse, Call call, Response response) {
        handleSuccess(lzyResponse, call, response);
    }

    public void handleFailure(SimpleResponse lzyResponse, Call call, Response response) {
        dialogListener.activity.onPasswordVerifyFailed(lzyResponse);
    }

    public void handleSuccess(SimpleResponse lzyResponse, Call call, Response response) {
        dialogListener.activity.onPasswordVerified();
    }
}
