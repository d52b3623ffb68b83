/*
 * Receives the exchange mall product list from the network or cache and hands it to
 * ExchangeMallActivity.onListLoaded with the page index and load type it was created with; each
 * result also updates the activity's rulesUrl from the product FAQ.
 */
package com.zallarix.ccplayer.servicemodules.yxintegrationsystem.activities;

import com.zallarix.ccplayer.servicemodules.yxintegrationsystem.models.ShoppingListModel;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;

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
    public void onFailure(LzyResponse<ShoppingListModel> response, okhttp3.Call call, Response rawResponse) {
        // 3: loading more pages
        if (loadType != 3) {
            // On a failed first load or refresh, stops the pull-to-refresh indicator and puts the
            // header counts back to the totals in the activity's last loaded listModel.
            activity.refreshGrid.onRefreshComplete();
            activity.headerHelper.setCounts(activity.listModel.getTotalCoin(), activity.listModel.getTotalIntegration());
        }
    }

    @Override
    public void onCacheSuccess(LzyResponse<ShoppingListModel> response, okhttp3.Call call) {
        super.onCacheSuccess(response, call);
        // Cached data is shown only for the first page, so a cached copy of page 0 can fill the
        // grid before the network answer arrives.
        if (pageIndex == 0) {
            activity.rulesUrl = response.getData().getProductFAQ();
            activity.onListLoaded(pageIndex, loadType, response.getData());
        }
    }

    @Override
    public void onSuccess(LzyResponse<ShoppingListModel> response, okhttp3.Call call, Response rawResponse) {
        activity.rulesUrl = response.getData().getProductFAQ();
        activity.onListLoaded(pageIndex, loadType, response.getData());
    }
}
