/*
 * Handles notice responses for MarqueeHandler. convertSuccessAfter calls initData on the parsed
 * NoticeInfo. onSuccess replaces the marquee queue with its real entries and schedules the next
 * MSG_INIT_DATA when the delay is positive. onFailure schedules a retry after three minutes.
 */
package com.zallarix.widget.marquee;

import com.zallarix.ccplayer.servicemodules.home.models.NoticeInfo;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;
import okhttp3.Call;

class NoticeCallback extends com.lzy.okcallback.JsonCallback<LzyResponse<NoticeInfo>> {
    final MarqueeView.MarqueeHandler handler;

    NoticeCallback(MarqueeView.MarqueeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(LzyResponse<NoticeInfo> response, Call call, Response aresponse) {
        MarqueeView view = handler.viewRef.get();
        if (view != null) {
            NoticeInfo data = response.getData();
            view.setAndDisplay(data.getRealDatas());

            if (data.getDelay() > 0) {
                // A delay of zero or less schedules no further fetch from here. Only another
                // MSG_INIT_DATA, such as one from SETTING_CHANGE, restarts it.
                handler.scheduleMessage(MarqueeView.MarqueeHandler.MSG_INIT_DATA, data.getDelay());
            }
        }
    }

    @Override
    public void onFailure(LzyResponse<NoticeInfo> response, Call call, Response aresponse) {
        handler.scheduleMessage(MarqueeView.MarqueeHandler.MSG_INIT_DATA, 3 * 60 * 1000);
    }

    @Override
    public void convertSuccessAfter(LzyResponse<NoticeInfo> response, Call call, Response aresponse, boolean shouldProcessSuccess) {
        NoticeInfo data = response.getData();
        data.initData();
    }
}
