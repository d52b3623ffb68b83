/*
 * JSON callback for an update check that drives a SettingFragment. The untyped overrides cast the
 * response and forward it to typed handlers, and every path ends by hiding the fragment's
 * processing dialog. A successful response is stored in the AppUpdateManager singleton before the
 * fragment reloads its update model, then either the update prompt or an up-to-date toast follows.
 */
package com.zallarix.ccplayer.servicemodules.setting.fragments;

import com.zallarix.ccplayer.app.AppUpdateManager;
import com.zallarix.ccplayer.servicemodules.me.models.UpdateModel;
import com.zallarix.ccplayer.servicemodules.setting.models.IntValue;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;

class UpdateCheckCallback extends com.lzy.okcallback.JsonCallback {
    final SettingFragment fragment;

    UpdateCheckCallback(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Object lzyResponse, okhttp3.Call call, Response response) {
        // The raw object is cast to LzyResponse; its generic type is unchecked here.
        handleFailure((LzyResponse) lzyResponse, call, response);
    }

    @Override
    public void onSuccess(Object lzyResponse, okhttp3.Call call, Response response) {
        handleSuccess((LzyResponse) lzyResponse, call, response);
    }

    public void handleFailure(LzyResponse<UpdateModel> lzyResponse, okhttp3.Call call, Response response) {
        this.fragment.hideProcessingDialog();
        ToastUtil.showActivityToast(this.fragment.getActivity(), AppInfoUtil.getString2(R.string.not_check_new_version));
    }

    public void handleSuccess(LzyResponse<UpdateModel> lzyResponse, okhttp3.Call call, Response response) {
        UpdateModel updateModel = lzyResponse.getData();
        // Fields are initialised before the model is shared, so the singleton and loadUpdateModel
        // see the prepared values.
        updateModel.initSomeFields();
        AppUpdateManager.getInstance().setMUpdateModel(updateModel);
        this.fragment.loadUpdateModel();
        // With a new version, IntValue(1) is posted on the default EventBus before the update is
        // shown, and the early return skips the up-to-date toast.
        if (updateModel.hasNewVersion()) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new IntValue(1));
            this.fragment.hideProcessingDialog();
            this.fragment.showUpdate();
            return;
        }
        // The toast needs the activity, so it is shown only while the fragment is attached.
        if (this.fragment.getActivity() != null) {
            ToastUtil.showActivityToast(this.fragment.getActivity(), AppInfoUtil.getString2(R.string.already_newest_version));
        }
        this.fragment.hideProcessingDialog();
    }
}
