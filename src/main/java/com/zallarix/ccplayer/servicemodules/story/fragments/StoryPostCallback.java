/*
 * Handles the reply to the story vote sent by StoryPostFragment. Both outcomes toast the response
 * description, or an empty string when the response is null, and hide the processing dialog. A
 * failure re-enables submission, while a success finishes the activity.
 */
package com.zallarix.ccplayer.servicemodules.story.fragments;

import com.zallarix.widget.util.ToastUtil;
import com.lzy.okcallback.SimpleResponse;

import okhttp3.Response;

class StoryPostCallback extends com.lzy.okcallback.JsonCallback {
    final StoryPostFragment fragment;

    StoryPostCallback(StoryPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Object result, okhttp3.Call call, Response response) {
        onPostFailed((SimpleResponse) result, call, response);
    }

    @Override
    public void onSuccess(Object result, okhttp3.Call call, Response response) {
        onPostSucceeded((SimpleResponse) result, call, response);
    }

    public void onPostFailed(SimpleResponse data, okhttp3.Call call, Response response) {
        ToastUtil.show(data == null ? "" : data.getDesc());
        // submitJoinedStories disabled submission before sending, so it is re-enabled here to
        // allow another attempt.
        fragment.setProcessingState(true);
        fragment.hideProcessingDialog();
    }

    public void onPostSucceeded(SimpleResponse data, okhttp3.Call call, Response response) {
        ToastUtil.show(data == null ? "" : data.getDesc());
        fragment.hideProcessingDialog();
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
