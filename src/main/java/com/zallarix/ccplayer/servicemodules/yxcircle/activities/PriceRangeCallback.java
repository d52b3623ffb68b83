/*
 * Fills the create-circle screen's price field from the server's allowed price range. The minimum
 * and maximum become both the field's accepted range and its hint, and the range description
 * follows a slash in the due-time label.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import com.zallarix.ccplayer.servicemodules.yxcircle.models.PriceRange;
import com.zallarix.ccplayer.servicemodules.yxcircle.models.PriceRangeResult;
import com.lzy.okcallback.LzyResponse;

class PriceRangeCallback extends com.lzy.okcallback.JsonCallback<LzyResponse<PriceRangeResult>> {

    final CreateYXCircleActivity activity;

    PriceRangeCallback(CreateYXCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(LzyResponse<PriceRangeResult> response, okhttp3.Call call, okhttp3.Response httpResponse) {
        handleFailure(response, call, httpResponse);
    }

    @Override
    public void onSuccess(LzyResponse<PriceRangeResult> response, okhttp3.Call call, okhttp3.Response httpResponse) {
        handleSuccess(response, call, httpResponse);
    }

    /**
     * On failure nothing changes, so the field keeps the range and hint it already had.
     */
    public void handleFailure(LzyResponse<PriceRangeResult> priceRangeResultLzyResponse, okhttp3.Call call, okhttp3.Response httpResponse) {

    }

    public void handleSuccess(LzyResponse<PriceRangeResult> priceRangeResultLzyResponse, okhttp3.Call call, okhttp3.Response httpResponse) {
        // Both the response and its data must be present; otherwise the reply is ignored like a
        // failure.
        if (priceRangeResultLzyResponse != null && priceRangeResultLzyResponse.getData() != null) {
            PriceRange range = priceRangeResultLzyResponse.getData().getPriceRange();
            activity.priceEdit.setRange(range.getMin(), range.getMax());
            // For a minimum of 10 and a maximum of 500 the hint reads "10-500".
            activity.priceEdit.setHint(range.getMin() + "-" + range.getMax());
            // A description such as "month" shows as "/month" next to the price.
            activity.dueTimeView.setText("/" + range.getDesc());
        }
    }
}
