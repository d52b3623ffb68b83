package com.zallarix.ccplayer.servicemodules.setting.activities.personalInfo;

import com.zallarix.ccplayer.servicemodules.login.eventbuses.AccountChangeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Callback for the province and city update; they are written to the local account once the
 * server accepts them, and the "province" event closes the area screen and refreshes the profile.
 */
class CityUpdateCallback extends com.lzy.okcallback.JsonCallback {
    final PersonalInfoCityActivity activity;
    final String city;

    CityUpdateCallback(PersonalInfoCityActivity activity, String city) {
        this.activity = activity;
        this.city = city;
    }

    @Override
    public void convertSuccessAfter(Object lzyResponse, okhttp3.Call call, okhttp3.Response response, boolean fromCache) {
        super.convertSuccessAfter(lzyResponse, call, response, fromCache);
        // The city is the one captured with the request, while the province is read from the
        // activity when the response arrives.
        activity.account.updateArea(activity.province, city);
    }

    @Override
    public void onFailure(Object lzyResponse, okhttp3.Call call, okhttp3.Response response) {
        activity.onCitySaveFailed();
    }

    @Override
    public void onSuccess(Object lzyResponse, okhttp3.Call call, okhttp3.Response response) {
        // The event is posted only from onSuccess; a failure only tells the activity.
        EventBus.getDefault().post(AccountChangeEvent.create("province", activity.account));
        activity.onCitySaved();
    }
}
