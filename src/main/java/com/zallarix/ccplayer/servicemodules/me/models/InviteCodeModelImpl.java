/*
 * Gets the invite code in one of two ways. The network path calls the part-time invite code API
 * and passes either the code or an error text to the callback. The local path reads the saved flag
 * and latest code from app settings and reports them at once.
 */
package com.zallarix.ccplayer.servicemodules.me.models;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.util.AppInfoUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okcallback.JsonCallback;

import okhttp3.Call;
import okhttp3.Response;

public class InviteCodeModelImpl implements IInviteCodeModel {

    @Override
    public void getCodeFromNetWork(final GetCodeCallBack back) {
        // Passes this model as the request tag.
        ApiRequests.getPartTimeInviteCode(this, new JsonCallback<LzyResponse<PartTimeInviteCode>>() {
            @Override
            public void onSuccess(LzyResponse<PartTimeInviteCode> msg, Call call, Response response) {
                // Hands only the code string to the callback; a reply whose data is missing would
                // fail on this call.
                back.onGetCodeSuccess(msg.getData().getCode());
            }

            @Override
            public void onFailure(LzyResponse<PartTimeInviteCode> msg, Call call, Response response) {
                // Uses the server's description when a reply object exists, and otherwise the
                // generic network-error string resource.
                back.onGetCodeFail(msg != null ? msg.getDesc() : AppInfoUtil.getString2(R.string.net_error_tips));
            }
        });
    }

    @Override
    public void getCodeFromLocal(GetCodeLocalCallBack callBack) {
        // Runs synchronously and always reports success: the obtained flag and the latest code,
        // both from stored settings.
        callBack.onGetCodeSuccess(AppSettings.isObtainedInviteCode(), AppSettings.getLatestInviteCode());
    }
}
