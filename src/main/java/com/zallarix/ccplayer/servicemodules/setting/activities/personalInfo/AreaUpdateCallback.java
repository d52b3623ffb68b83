/*
 * Handles the reply to an area update sent by PersonalInfoAreaActivity. After the response
 * converts, the activity's province and city go into its account. Failure and success each call
 * the matching hook on the activity.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities.personalInfo;

/**
 * Callback for the located area update; it is written to the local account once the server
 * accepts it.
 */
class AreaUpdateCallback extends com.lzy.okcallback.JsonCallback {
    final PersonalInfoAreaActivity activity;

    AreaUpdateCallback(PersonalInfoAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void convertSuccessAfter(Object lzyResponse, okhttp3.Call call, okhttp3.Response response, boolean fromCache) {
        super.convertSuccessAfter(lzyResponse, call, response, fromCache);
        // Province and city are read from the activity at reply time, so they must still hold the
        // values that were submitted.
        activity.account.updateArea(activity.province, activity.city);
    }

    @Override
    public void onFailure(Object lzyResponse, okhttp3.Call call, okhttp3.Response response) {
        activity.onSelectAreaFailed();
    }

    @Override
    public void onSuccess(Object lzyResponse, okhttp3.Call call, okhttp3.Response response) {
        activity.onSelectAreaSuccess();
    }
}
