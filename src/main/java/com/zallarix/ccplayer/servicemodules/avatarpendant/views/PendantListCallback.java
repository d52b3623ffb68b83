/*
 * Receives the shop list for requestPendants type 11 and pushes its coin and score totals and its
 * grouped pendants into the fragment. Cached replies are used only for page 0, so a reload on page
 * 1 waits for the network. Failures toast the server's description when there is one.
 */
package com.zallarix.ccplayer.servicemodules.avatarpendant.views;

import com.zallarix.ccplayer.servicemodules.yxintegrationsystem.models.ShoppingListModel;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Call;
import okhttp3.Response;

class PendantListCallback extends JsonCallback<LzyResponse<ShoppingListModel>> {
    final PendantFragment fragment;
    final int pageIndex;
    final int mode;

    PendantListCallback(PendantFragment fragment, int page, int type) {
        this.fragment = fragment;
        pageIndex = page;
        mode = type;
    }

    @Override
    public void onFailure(LzyResponse<ShoppingListModel> response, Call call, Response response1){
        String text = response != null ? response.getDesc() : "";
        this.fragment.showToast(text);
    }

    @Override
    public void onCacheSuccess(LzyResponse<ShoppingListModel> response, Call call) {
        super.onCacheSuccess(response, call);

        if (this.pageIndex == 0) {
            this.fragment.pendantPresenter.setCoinAndScores(this.fragment.coinAndIntegrationTextView,
                    response.getData().getTotalCoin(), response.getData().getTotalIntegration());
            // mode is always 11 here, since requestPendants builds this callback only in its type
            // 11 branch; the owned list is passed as null.
            fragment.onPendantsLoaded(response.getData().getPendantList(), null, mode);
        }
    }

    @Override
    public void onSuccess(LzyResponse<ShoppingListModel> response, Call call, Response response2) {
        // Unlike the cache path, the network reply is applied for every page.
        this.fragment.pendantPresenter.setCoinAndScores(this.fragment.coinAndIntegrationTextView,
                response.getData().getTotalCoin(), response.getData().getTotalIntegration());
        fragment.onPendantsLoaded(response.getData().getPendantList(), null, mode);
    }
}
