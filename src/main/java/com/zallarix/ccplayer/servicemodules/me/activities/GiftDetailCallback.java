/*
 * Network callback that loads one game gift for the details screen, with three paths. A cached
 * result fills the views once during initial setup, and a fresh result goes to showGift. A failure
 * shows an error message.
 */
package com.zallarix.ccplayer.servicemodules.me.activities;

import com.zallarix.ccplayer.servicemodules.me.models.GameGift;
import com.zallarix.util.AppInfoUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.LzyResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

class GiftDetailCallback extends com.lzy.okcallback.JsonCallback {

    private final GameGiftDetailsActivity activity;

    GiftDetailCallback(GameGiftDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCacheSuccess(Object data, Call call) {
        handleCacheResponse((LzyResponse) data, call);
    }

    @Override
    public void onFailure(Object data, Call call, Response okResponse) {
        handleFailure((LzyResponse) data, call, okResponse);
    }

    @Override
    public void onSuccess(Object data, Call call, Response okResponse) {
        handleSuccess((LzyResponse) data, call, okResponse);
    }

    public void handleFailure(LzyResponse<GameGift> lzyResponse, Call call, Response okResponse) {
        // The default is the generic network error text; the raw response body replaces it when a
        // response is present, and a read error keeps the default.
        String msg = AppInfoUtil.getString2(R.string.net_error_tips);
        try {
            if (okResponse != null)
                msg = okResponse.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.activity.showGiftError(msg);
    }

    public void handleSuccess(LzyResponse<GameGift> lzyResponse, Call call, Response okResponse) {
        GameGift gameGift = lzyResponse.getData();
        this.activity.showGift(gameGift);
    }

    public void handleCacheResponse(LzyResponse<GameGift> lzyResponse, Call call) {
        // mIsActivityInit lets cached data apply at most once. It is cleared before the views are
        // filled, so any later cache callback is ignored.
        if (this.activity.mIsActivityInit) {
            this.activity.mIsActivityInit = false;
            this.activity.gift = (lzyResponse.getData());
            this.activity.fillViews();
        }
    }


}
