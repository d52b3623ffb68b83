/*
 * Handles the reply to the shopping-list request that applyShoppingModel sends. Both outcomes hide
 * the processing dialog. Failure toasts the server's description if there is one. Success previews
 * the chosen pendant, shows the new coin and score totals, reloads the shop list and posts an
 * ExchangeResult event with those totals.
 */
package com.zallarix.ccplayer.servicemodules.avatarpendant.views;

import com.zallarix.ccplayer.servicemodules.me.models.ExchangeResult;
import com.zallarix.ccplayer.servicemodules.yxintegrationsystem.models.ShoppingListModel;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Call;
import okhttp3.Response;

class ExchangeCallback extends JsonCallback<LzyResponse<ShoppingListModel>> {
    final PendantFragment fragment;

    ExchangeCallback(PendantFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onFailure(LzyResponse<ShoppingListModel> response, Call call, Response response1) {
        fragment.hideProcessingDialog();
        String text = response != null ? response.getDesc() : "";
        this.fragment.showToast(text);
    }

    @Override
    public void onSuccess(LzyResponse<ShoppingListModel> response, Call call, Response response1) {
        fragment.hideProcessingDialog();
        fragment.pendantPresenter.loadAvatarPendant(fragment.pendantImageView, fragment.selectedImageUrl);
        ShoppingListModel model = response.getData();
        fragment.pendantPresenter.setCoinAndScores(fragment.coinAndIntegrationTextView,
                model.getTotalCoin(), model.getTotalIntegration());
        // Page 1 makes PendantListCallback ignore cached data, so only the network reply refreshes
        // the grid.
        fragment.requestPendants(1, "", 11);
        org.greenrobot.eventbus.EventBus.getDefault().post(ExchangeResult.getInstance(model.getTotalIntegration(), model.getTotalCoin(), model.isExchangeable()));
    }
}
