/*
 * Delivers special-topic replies to a HeroFragment. A failure shows a toast with the reply's
 * description and then the error state. A cached reply hides load state 2 and, only for page type
 * 0, shows the topic and marks that cache data exists. A network success shows the topic.
 */
package com.zallarix.ccplayer.servicemodules.home.fragments;

import android.view.View;
import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.servicemodules.home.models.SpecialTopic;
import com.zallarix.widget.util.ToastUtil;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okcallback.SimpleResponse;

import okhttp3.Response;

class SpecialTopicCallback extends JsonCallback<LzyResponse<SpecialTopic>> {

    final HeroFragment fragment;
    /**
     * Request type; only 0 lets a cached reply be shown.
     */
    final int pageType;

    SpecialTopicCallback(HeroFragment fragment, int type) {
        this.fragment = fragment;
        this.pageType = type;
    }

    @Override
    public void onCacheSuccess(LzyResponse<SpecialTopic> o, okhttp3.Call call) {
        onCacheResponse(o, call);
    }

    @Override
    public void onFailure(LzyResponse<SpecialTopic> o, okhttp3.Call call, Response response) {
        onFailureResponse(o, call, response);
    }

    @Override
    public void onSuccess(LzyResponse<SpecialTopic> o, okhttp3.Call call, Response response) {
        onSuccessResponse(o, call, response);
    }


    //-----------------------独立的响应回调----------------------
    public void onFailureResponse(LzyResponse<SpecialTopic> response, okhttp3.Call call, Response resp) {
        // The toast text comes from ApiRequests.getResponseDesc on the reply, shown before the
        // error view.
        ToastUtil.show(fragment.getActivity(), ApiRequests.getResponseDesc((SimpleResponse) response));
        fragment.showLoadError();

    }

    public void onCacheResponse(LzyResponse<SpecialTopic> response, okhttp3.Call call) {
        super.onCacheSuccess(response, call);
        // Load state 2 is hidden for every cached reply, even when pageType is not 0 and nothing
        // is shown.
        fragment.updateLoadState(2, View.GONE);
        if (pageType == 0) {
            fragment.showSpecialTopic(response.getData());
            fragment.hasCacheData = true;
        }
    }

    public void onSuccessResponse(LzyResponse<SpecialTopic> response, okhttp3.Call call, Response resp) {
        // Every network success is shown, whatever pageType is.
        fragment.showSpecialTopic(response.getData());

    }

}
