package com.zallarix.ccplayer.servicemodules.yxintegrationsystem;

import android.content.Context;

import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;
import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.servicemodules.avatarpendant.activities.PendantActivity;
import com.zallarix.ccplayer.servicemodules.yxintegrationsystem.models.ShoppingModel;
import com.zallarix.widget.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Exchanges a product of the mall (a pendant, ...) for the user's coins or points. When the server
 * accepts, the pendant screen that asked wears it; a refusal shows the server's reason.
 */
public class ExchangeHelper {

    public static void exchange(final Context context, final ShoppingModel model) {
        ApiRequests.exchangeProduct(context, model.getId(), new JsonCallback<LzyResponse<Object>>() {
            @Override
            public void onSuccess(LzyResponse<Object> response, Call call, Response rawResponse) {
                // Only a pendant screen wears the product. From any other context, a successful
                // exchange changes nothing on screen.
                if (context instanceof PendantActivity) {
                    ((PendantActivity) context).onShoppingModelSelected(model);
                }
            }

            @Override
            public void onFailure(LzyResponse<Object> response, Call call, Response rawResponse) {
                // A failure without a parsed body shows an empty toast.
                ToastUtil.show(response != null ? response.getDesc() : "");
            }
        });
    }
}
