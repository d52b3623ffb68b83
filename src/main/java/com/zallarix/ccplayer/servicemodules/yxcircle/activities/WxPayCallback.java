/*
 * Handles the reply to getWxTradeInfo from payWithWeixin. On success it builds a WeChat pay
 * request from the server's trade fields and sends it, and on failure it restores the price label.
 * Both paths first close the processing dialog opened before the request.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import com.zallarix.ccplayer.cache.ThirdPartyKeys;
import com.zallarix.ccplayer.servicemodules.yxcircle.models.WXTradeInfo;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.wxpay.WxPay;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.LzyResponse;

class WxPayCallback extends com.lzy.okcallback.JsonCallback<LzyResponse<WXTradeInfo>> {

    final YXCircleIntroActivity activity;

    WxPayCallback(YXCircleIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(LzyResponse<WXTradeInfo> response, okhttp3.Call call, okhttp3.Response httpResponse) {
        handleFailure(response, call, httpResponse);
    }

    @Override
    public void onSuccess(LzyResponse<WXTradeInfo> response, okhttp3.Call call, okhttp3.Response httpResponse) {
        handleSuccess(response, call, httpResponse);
    }

    public void handleFailure(LzyResponse<WXTradeInfo> objectLzyResponse, okhttp3.Call call, okhttp3.Response httpResponse) {
        activity.hideProcessingDialog();
        ToastUtil.showToast(objectLzyResponse.getDesc());
        // Rebuilds the label refreshGameState shows for an unjoined circle; price 30 gives
        // "30元加入圈子".
        activity.joinButtonText.setText(activity.game.getPrice() + "元加入圈子");
    }

    public void handleSuccess(LzyResponse<WXTradeInfo> tradeInfoLzyResponse, okhttp3.Call call, okhttp3.Response httpResponse) {
        activity.hideProcessingDialog();
        // The button reads as being paid while the WeChat payment runs.
        activity.joinButtonText.setText(AppInfoUtil.getString2(R.string.being_paid));
        WXTradeInfo wxTradeInfo = tradeInfoLzyResponse.getData();
        // Partner id, prepay id, nonce, timestamp and sign come unchanged from the server's trade
        // info, and the app id is the same one the trade request used.
        new WxPay.Builder().setActivity(activity).setAppId(ThirdPartyKeys.getWeixinAppId())
                .setPartnerId(wxTradeInfo.getPartnerID()).setPrepayId(wxTradeInfo.getPrepayID())
                .setNonceStr(wxTradeInfo.getNonceStr()).setTimeStamp(wxTradeInfo.getTimeStamp())
                .setSign(wxTradeInfo.getSign()).build().sendPayRequest();
    }
}
