/*
 * Fills in the key text of the limit dialog once ApiRequests.getPrActiveKey answers. On success
 * the key is saved to AppSettings, and the dialog's key_code_tv is rebuilt from it through
 * PrPhotoGridView.getSpannableString. A failure leaves the view as it was inflated.
 */
package com.zallarix.ccplayer.servicemodules.prcommunity;

import android.view.View;
import android.widget.TextView;

import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.util.AppLogger;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Call;
import okhttp3.Response;

class ActiveKeyCallback extends JsonCallback<LzyResponse<PrActiveKey>> {

    final PrPhotoGridView gridView;
    final View view;

    ActiveKeyCallback(PrPhotoGridView gridView, View view) {
        this.gridView = gridView;
        this.view = view;
    }

    @Override
    public void onFailure(LzyResponse<PrActiveKey> responseLzyResponse, Call call, Response response) {
        handleFailure(responseLzyResponse, call, response);
    }

    @Override
    public void onSuccess(LzyResponse<PrActiveKey> responseLzyResponse, Call call, Response response) {
        handleSuccess(responseLzyResponse, call, response);
    }

    public void handleFailure(LzyResponse<PrActiveKey> responseLzyResponse, Call call, Response response) {

    }

    public void handleSuccess(LzyResponse<PrActiveKey> responseLzyResponse, Call call, Response response) {
        try {
            // This must run before getSpannableString, which reads the key back from AppSettings
            // rather than from the response.
            AppSettings.setPrKey(responseLzyResponse.getData().getKey());
            TextView keyCodeTV = view.findViewById(R.id.key_code_tv);
            keyCodeTV.setText(gridView.getSpannableString());
        } catch (Exception e) {
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debugWithStack("PrPhotoGridView", e);
            }
        }
    }
}
