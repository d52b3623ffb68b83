/*
 * Handles the JSON reply to a story detail request made for a StoryCoverDetailFragment. Cached and
 * fresh successes both pass the response's story detail to showStoryDetail. A failure only shows
 * the response description as a toast.
 */
package com.zallarix.ccplayer.servicemodules.story.fragments;

import com.zallarix.ccplayer.servicemodules.story.models.StoryCreatedResult;
import com.zallarix.widget.util.ToastUtil;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;

class StoryCoverDetailCallback extends com.lzy.okcallback.JsonCallback {
    final StoryCoverDetailFragment fragment;

    StoryCoverDetailCallback(StoryCoverDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCacheSuccess(Object result, okhttp3.Call call) {
        // The untyped results from the base callback are cast to LzyResponse and routed to the
        // typed handlers below. A result of any other type would throw ClassCastException.
        onCacheResult((LzyResponse) result, call);
    }

    @Override
    public void onFailure(Object result, okhttp3.Call call, Response response) {
        onFailureResult((LzyResponse) result, call, response);
    }

    @Override
    public void onSuccess(Object result, okhttp3.Call call, Response response) {
        onSuccessResult((LzyResponse) result, call, response);
    }

    public void onCacheResult(LzyResponse<StoryCreatedResult> response, okhttp3.Call call) {
        StoryCreatedResult data = response.getData();
        fragment.showStoryDetail(data.getStoryDetail());
    }

    public void onFailureResult(LzyResponse<StoryCreatedResult> response, okhttp3.Call call, Response response1) {
        // Only the toast is shown here; the fragment is not told about the failure.
        ToastUtil.show(response.getDesc());
    }

    public void onSuccessResult(LzyResponse<StoryCreatedResult> response, okhttp3.Call call, Response response1) {
        StoryCreatedResult data = response.getData();
        fragment.showStoryDetail(data.getStoryDetail());
    }
}
