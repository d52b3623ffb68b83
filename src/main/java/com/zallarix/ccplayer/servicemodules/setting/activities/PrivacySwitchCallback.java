/*
 * Receives the result of a privacy switch request made from SettingPrivacyActivity. Both outcomes
 * hide the progress dialog first. A failure shows the response's description as a message. A
 * success copies the returned flag into the current account held by AppContext.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.badge.models.SwitchBadgeFlag;
import com.zallarix.widget.util.ToastUtil;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;
import okhttp3.Call;

class PrivacySwitchCallback extends JsonCallback<LzyResponse<SwitchBadgeFlag>> {

    /**
     * The screen whose progress dialog this callback hides.
     */
    final SettingPrivacyActivity activity;

    PrivacySwitchCallback(SettingPrivacyActivity activity){this.activity = activity;}

    @Override
    public void onFailure(LzyResponse<SwitchBadgeFlag> switchBadgeFlagLzyResponse, Call call, Response response) {
        handleFailure(switchBadgeFlagLzyResponse, call, response);
    }

    @Override
    public void onSuccess(LzyResponse<SwitchBadgeFlag> switchBadgeFlagLzyResponse, Call call, Response response) {
        handleSuccess(switchBadgeFlagLzyResponse, call, response);
    }

    public void handleFailure(LzyResponse<SwitchBadgeFlag> switchBadgeFlagLzyResponse, Call call, Response response) {
        activity.hideProcessingDialog();
        // The description text from the response is shown as it came back.
        ToastUtil.showMessage(switchBadgeFlagLzyResponse.getDesc());
    }

    public void handleSuccess(LzyResponse<SwitchBadgeFlag> switchBadgeFlagLzyResponse, Call call, Response response) {
        activity.hideProcessingDialog();
        // This step expects a success response to carry data. The returned flag replaces the
        // account's stored flag, so later reads of the account see the new setting.
        AppContext.getInstance().getAccount().setFlag(switchBadgeFlagLzyResponse.getData().getFlag());
    }
}
