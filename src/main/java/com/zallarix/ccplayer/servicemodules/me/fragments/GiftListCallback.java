/*
 * Delivers a gift-list request for one gift type to GiftCenterFragment. Network failure and
 * success go through the handle methods to onGiftsError and onGiftsLoaded with the stored
 * giftType, while a cached response is written straight into the fragment's adapter.
 */
package com.zallarix.ccplayer.servicemodules.me.fragments;

import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.servicemodules.me.models.GameGiftList;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;

class GiftListCallback extends com.lzy.okcallback.JsonCallback<LzyResponse<GameGiftList>> {
    final GiftCenterFragment fragment;
    /**
     * Passed back with every result so the fragment can tell which list a response belongs to.
     */
    final int giftType;

    GiftListCallback(GiftCenterFragment fragment, int giftType) {
        this.fragment = fragment;
        this.giftType = giftType;
    }

    @Override
    public void onFailure(LzyResponse<GameGiftList> response, okhttp3.Call call, Response response2) {
        handleFailure(response, call, response2);
    }

    @Override
    public void onSuccess(LzyResponse<GameGiftList> response, okhttp3.Call call, Response response2) {
        handleSuccess(response, call, response2);
    }

    public void handleFailure(LzyResponse<GameGiftList> response,
                                 okhttp3.Call call, Response response2) {
        fragment.onGiftsError(giftType);
    }

    public void handleSuccess(LzyResponse<GameGiftList> response,
                                 okhttp3.Call call, Response response2) {
        fragment.onGiftsLoaded(giftType, response.getData().getGameGifts());
    }

    @Override
    public void onCacheSuccess(LzyResponse<GameGiftList> response, okhttp3.Call
            call) {
        // Cached gifts are shown only when BaseXListViewActivity.isTypeInit accepts giftType;
        // otherwise the cached response is dropped and the fragment is not told.
        if (BaseXListViewActivity.isTypeInit(giftType)) {
            fragment.adapter.setGifts(response.getData()
                    .getGameGifts());
        }
    }

}
