package com.zallarix.ccplayer.servicemodules.photowall.activities;

import android.view.View;
import android.widget.AdapterView;

import com.zallarix.ccplayer.api.ApiRequests;
import com.lzy.okcallback.SimpleResponse;
import com.zallarix.widget.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The one-item menu of a long-pressed news: deletes it on the server, then from the list.
 */
class DeleteItemListener implements AdapterView.OnItemClickListener {

    final NewsActivity activity;
    final int position;

    DeleteItemListener(NewsActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
        activity.dismissDialog();
        // The news deleted is whatever pendingDeleteId holds; the tapped entry's index is not
        // used, the menu having one entry.
        request(activity, activity.pendingDeleteId, 0);
    }

    /**
     * action 0 deletes the news whose id is given, any other action clears the list.
     */
    static void request(final NewsActivity activity, final int newsId, final int action) {
        // One request serves both delete and clear; onOperationResult gets the id and action back
        // to update the list.
        ApiRequests.getActionInfo(activity, activity.getKindName(), newsId, action, new com.lzy.okcallback.JsonCallback<SimpleResponse>() {
            @Override
            public void onSuccess(SimpleResponse response, Call call, Response rawResponse) {
                activity.onOperationResult(newsId, action);
            }

            @Override
            public void onFailure(SimpleResponse response, Call call, Response rawResponse) {
                // On failure the list is left as it was; only a toast shows.
                ToastUtil.show(activity, response != null ? response.getDesc() : activity.noNetWorkTips);
            }
        });
    }
}
