/*
 * Handles the reply to a nickname save sent by PersonalInfoNameActivity. After the response
 * converts, the nickname captured at construction goes into the activity's account. The activity's
 * saved or failed hook is then called.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities.personalInfo;

/**
 * Callback for the nickname update; the nickname is written to the local account once the server
 * accepts it.
 */
class NicknameUpdateCallback extends com.lzy.okcallback.JsonCallback {
    final PersonalInfoNameActivity activity;
    /**
     * The nickname as submitted. Keeping it here means the stored value does not depend on what
     * the activity shows when the reply arrives.
     */
    final String nickname;

    NicknameUpdateCallback(PersonalInfoNameActivity activity, String nickname) {
        this.activity = activity;
        this.nickname = nickname;
    }

    @Override
    public void convertSuccessAfter(Object lzyResponse, okhttp3.Call call, okhttp3.Response response, boolean fromCache) {
        super.convertSuccessAfter(lzyResponse, call, response, fromCache);
        activity.account.updateNickname(nickname);
    }

    @Override
    public void onFailure(Object lzyResponse, okhttp3.Call call, okhttp3.Response response) {
        activity.onNicknameSaveFailed();
    }

    @Override
    public void onSuccess(Object lzyResponse, okhttp3.Call call, okhttp3.Response response) {
        activity.onNicknameSaved();
    }
}
