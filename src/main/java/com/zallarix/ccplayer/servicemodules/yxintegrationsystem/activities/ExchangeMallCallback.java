package com.zallarix.ccplayer.servicemodules.yxintegrationsystem.activities;

import com.zallarix.ccplayer.servicemodules.yxintegrationsystem.models.ShoppingListModel;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import okhttp3.al;

/**
 * Handles one page of the shopping list; it keeps the load type and page index so each result can
 * be matched to its request.
 */
class ExchangeMallCallback extends JsonCallback<LzyResponse<ShoppingListModel>> {
    final int loadType;
    final int pageIndex;
    final ExchangeMallActivity activity;

    ExchangeMallCallback(ExchangeMallActivity activity, int loadType, int pageIndex) {
        this.activity = activity;
        this.loadType = loadType;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onFailure(LzyResponse<ShoppingListModel> response, okhttp3.f call, al rawResponse) {
        // 3: loading more pages
        if (loadType != 3) {
            // A failed load-more leaves the list and header as they are; other failures show the
            // failed state and reset the header to the summary totals.
            activity.listAdapter.onLoadFailed();
            activity.header.setCounts(activity.summary.getTotalCoin(), activity.summary.getTotalIntegration());
        }
    }

    @Override
    public void onCacheSuccess(LzyResponse<ShoppingListModel> response, okhttp3.f call) {
        super.onCacheSuccess(response, call);
        // Only the first page is shown from cache, so cached later pages never get mixed into a
        // fresh list.
        if (pageIndex == 0) {
            activity.productFAQ = response.getData().getProductFAQ();
            activity.onShoppingListLoaded(pageIndex, loadType, response.getData());
        }
    }

    @Override
    public void onSuccess(LzyResponse<ShoppingListModel> response, okhttp3.f call, al rawResponse) {
        activity.productFAQ = response.getData().getProductFAQ();
        activity.onShoppingListLoaded(pageIndex, loadType, response.getData());
    }
}
