/*
 * Handles the server's reply to the activation-code request sent by ConfirmClickListener. Both
 * outcomes hide the processing dialog that the listener showed. On success it also closes the
 * limit dialog and stores the returned pass time, which makes PrPhotoGridView.isPassValid true
 * until that time. It then posts ActivateSuccessEvent.
 */
package com.zallarix.ccplayer.servicemodules.prcommunity;

import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;
import okhttp3.Response;

class ActivateCallback extends JsonCallback<LzyResponse<PrActiveKey>> {

    final ConfirmClickListener confirmListener;
    final BaseActivity activity;

    ActivateCallback(ConfirmClickListener confirmListener, BaseActivity activity) {
        this.confirmListener = confirmListener;
        this.activity = activity;
    }

    @Override
    public void onFailure(LzyResponse<PrActiveKey> responseLzyResponse, Call call, Response response) {
        handleFailure(responseLzyResponse, call, response);
    }

    @Override
    public void onSuccess(LzyResponse<PrActiveKey> responseLzyResponse, Call call, Response response) {
        handleSuccess(responseLzyResponse, call, response);
    }
    /**
     * A failure shows only a generic toast and leaves the limit dialog open, so the user can type
     * the code again.
     */
    public void handleFailure(LzyResponse<PrActiveKey> responseLzyResponse, Call call, Response response) {
        ToastUtil.show(confirmListener.photoGridView.context, confirmListener.photoGridView
                .context.getString(R.string.active_fail));
        activity .hideProcessingDialog();
    }

    public void handleSuccess(LzyResponse<PrActiveKey> responseLzyResponse, Call call, Response response) {
        ((BaseActivity) confirmListener.photoGridView.context).dismissDialog();
        ToastUtil.show(confirmListener.photoGridView.context, "恭喜，已激活成功，可正常浏览图片");
        activity .hideProcessingDialog();
        // The time is stored before the event is posted, so handlers that check the pass already
        // see the new expiry time.
        AppSettings.setPrTime(responseLzyResponse.getData().getTime());
        EventBus.getDefault().post(new ActivateSuccessEvent());
    }
}
