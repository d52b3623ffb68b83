/*
 * Network callback for a gift-code request on the gift details screen. The library's untyped
 * success and failure hooks cast their payload and delegate to typed handlers. Those handlers
 * report either the received code or an error text back to the activity.
 */
package com.zallarix.ccplayer.servicemodules.me.activities;

import com.zallarix.ccplayer.servicemodules.me.models.GiftCode;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.LzyResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

class GiftCodeCallback extends com.lzy.okcallback.JsonCallback {

    private final GameGiftDetailsActivity activity;

    GiftCodeCallback(GameGiftDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object data, Call call, Response okResponse) {
        handleFailure((LzyResponse) data, call, okResponse);
    }

    @Override
    public void onSuccess(Object data, Call call, Response okResponse) {
        handleSuccess((LzyResponse) data, call, okResponse);
    }

    public void handleFailure(LzyResponse<GiftCode> lzyResponse, Call call, Response okResponse) {
        // Starts from the generic network error text and replaces it with the raw response body
        // when a response exists; if reading the body throws, the default text stays.
        String errorTips = AppInfoUtil.getString2(R.string.net_error_tips);
        try {
            if (okResponse != null)
                errorTips = okResponse.body().string();
        } catch (IOException e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("getGameGiftCode", e);
            }
        }
        this.activity.onGiftCodeFailed(errorTips);
    }

    public void handleSuccess(LzyResponse<GiftCode> lzyResponse, Call call, Response okResponse) {
        GiftCode giftCode = lzyResponse.getData();
        this.activity.onGiftCodeReceived(giftCode.getCode());
    }



}
