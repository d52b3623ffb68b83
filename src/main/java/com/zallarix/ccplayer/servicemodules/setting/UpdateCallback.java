/*
 * Receives the update check result: success stores the model in AppUpdateManager and passes it to
 * showUpdateDialog, and failure falls back to SettingNavigator.showCachedUpdate.
 */
package com.zallarix.ccplayer.servicemodules.setting;

import android.content.Context;

import com.zallarix.ccplayer.app.AppUpdateManager;
import com.zallarix.ccplayer.servicemodules.me.models.UpdateModel;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;

final class UpdateCallback extends JsonCallback<LzyResponse<UpdateModel>> {

    final Context context;

    /**
     * Holds the showLoading value from fetchUpdate; when true, a successful response sets
     * SettingNavigator.checking.
     */
    final boolean forced;

    UpdateCallback(Context context, boolean forced) {
        this.context = context;
        this.forced = forced;
    }

    @Override
    public void onFailure(LzyResponse<UpdateModel> response, okhttp3.Call call, Response r) {
        SettingNavigator.showCachedUpdate(context);
    }

    @Override
    public void onSuccess(LzyResponse<UpdateModel> response, okhttp3.Call call, Response r) {
        if (forced) {
            SettingNavigator.checking = true;
        }

        UpdateModel update = response.getData();
        update.initSomeFields();

        // The model is stored before it is shown, so a later checkForUpdate reuses it without
        // another request.
        AppUpdateManager.getInstance().setMUpdateModel(update);

        SettingNavigator.showUpdateDialog(context, update);
    }
}
