/*
 * Handles the reply to a declaration save sent by PersonalInfoDeclarationActivity. After the
 * response converts, the text captured at construction goes into the activity's account through
 * updateManifasto. The activity's saved or failed hook is then called.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities.personalInfo;

/**
 * Callback for the declaration update; it is written to the local account once the server
 * accepts it.
 */
class ManifestoUpdateCallback extends com.lzy.okcallback.JsonCallback {
    final PersonalInfoDeclarationActivity activity;
    /**
     * The declaration as submitted. Storing this rather than reading the activity means later
     * edits on screen cannot change what is written.
     */
    final String manifesto;

    ManifestoUpdateCallback(PersonalInfoDeclarationActivity activity, String manifesto) {
        this.activity = activity;
        this.manifesto = manifesto;
    }

    @Override
    public void convertSuccessAfter(Object lzyResponse, okhttp3.Call call, okhttp3.Response response, boolean fromCache) {
        super.convertSuccessAfter(lzyResponse, call, response, fromCache);
        activity.account.updateManifasto(manifesto);
    }

    @Override
    public void onFailure(Object lzyResponse, okhttp3.Call call, okhttp3.Response response) {
        activity.onManifestoSaveFailed();
    }

    @Override
    public void onSuccess(Object lzyResponse, okhttp3.Call call, okhttp3.Response response) {
        activity.onManifestoSaved();
    }
}
