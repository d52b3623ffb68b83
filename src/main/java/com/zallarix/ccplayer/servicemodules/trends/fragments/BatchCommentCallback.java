/*
 * Handles the reply to one request that sends many queued comments at once, grouped in a map from
 * trend id to that trend's comment list. One running index walks the response list across all
 * groups, so its entries must line up with the map's iteration order. After a success, each
 * trend's list in CommonDataManager is replaced with only the comments still unsent. After a
 * failure, every group is written back unchanged.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.servicemodules.trends.models.ResponseAddATrendsComment;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsComment;
import com.zallarix.widget.util.ToastUtil;
import com.lzy.okcallback.LzyResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

class BatchCommentCallback extends com.lzy.okcallback.JsonCallback {

    final BaseGameHubRefreshListViewFragment fragment;
    /**
     * Keys must be Integer trend ids and values ArrayLists of TrendsComment, since both handlers
     * cast to these types.
     */
    final HashMap commentMap;

    BatchCommentCallback(BaseGameHubRefreshListViewFragment baseGameHubRefreshListViewFragment, HashMap hashMap) {
        this.fragment = baseGameHubRefreshListViewFragment;
        this.commentMap = hashMap;
    }

    public void onFailure(Object lzyResponse, okhttp3.Call call, okhttp3.Response response) {
        handleFailure((LzyResponse) lzyResponse, call, response);
    }

    public void onSuccess(Object lzyResponse, okhttp3.Call call, okhttp3.Response response) {
        handleSuccess((LzyResponse) lzyResponse, call, response);
    }

    public void handleFailure(LzyResponse<ArrayList<ResponseAddATrendsComment>> lzyResponse, okhttp3.Call call, okhttp3.Response response) {
        // On any failure every comment in the map is kept in CommonDataManager for a later
        // attempt, and the description is shown.
        ToastUtil.show(this.fragment.getContext(), lzyResponse != null ? lzyResponse.getDesc() : "");
        for (Map.Entry entry : (Set<Map.Entry>) this.commentMap.entrySet()) {
            CommonDataManager.getInstance().putComments(((Integer) entry.getKey()).intValue(), (ArrayList<TrendsComment>) entry.getValue());
        }
    }

    public void handleSuccess(LzyResponse<ArrayList<ResponseAddATrendsComment>> lzyResponse, okhttp3.Call call, okhttp3.Response response) {
        // one response entry per sent comment, in the order the map is iterated
        int i = 0;
        for (Map.Entry entry : (Set<Map.Entry>) this.commentMap.entrySet()) {
            ArrayList comments = (ArrayList) entry.getValue();
            // Collects the comments to keep for another attempt; comments that received an id, or
            // either of the two codes below, are left out.
            ArrayList<TrendsComment> unsentComments = new ArrayList<>();
            for (int j = 0; j < comments.size(); j++) {
                TrendsComment trendsComment = (TrendsComment) comments.get(j);
                ResponseAddATrendsComment responseAddATrendsComment = (ResponseAddATrendsComment) ((ArrayList) lzyResponse.getData()).get(i);
                int commnetId = responseAddATrendsComment.getCommnetId();
                int code = responseAddATrendsComment.getCode();
                // A comment counts as accepted only with a positive id and code 200, and that id
                // is then set on the comment object itself.
                if (commnetId > 0 && code == 200) {
                    trendsComment.setId(commnetId);
                } else if (code != 25154 && code != 25155) {
                    unsentComments.add(trendsComment);
                }
                i++;
            }
            // Writes the remaining list back under the trend id even when it is empty.
            CommonDataManager.getInstance().putComments(((Integer) entry.getKey()).intValue(), unsentComments);
        }
    }
}
