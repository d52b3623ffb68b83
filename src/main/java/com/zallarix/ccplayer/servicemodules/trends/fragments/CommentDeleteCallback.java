/*
 * Handles the reply to one batch request that deletes comments grouped by trends id, where
 * commentMap maps an Integer trends id to the list of comments sent for it. On failure, every list
 * goes back to CommonDataManager as pending, unchanged. On success, each list is replaced by only
 * those comments whose result code shows they still need another attempt.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.servicemodules.trends.models.ResponseDeleteComment;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsComment;
import com.lzy.okcallback.LzyResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Response;
import okhttp3.Call;

class CommentDeleteCallback extends com.lzy.okcallback.JsonCallback {
    final BaseGameHubRefreshListViewFragment fragment;
    final HashMap commentMap;

    CommentDeleteCallback(BaseGameHubRefreshListViewFragment fragment, HashMap commentHashMap) {
       super();
        commentMap = commentHashMap;
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Object response, Call call, Response httpResponse) {
        handleFailure((LzyResponse)response, call, httpResponse);
    }

    @Override
    public void onSuccess(Object response, Call call, Response httpResponse) {
        handleSuccess((LzyResponse)response, call, httpResponse);
    }
    public void handleFailure(LzyResponse<ArrayList<ResponseDeleteComment>> response, Call call, Response httpResponse) {
        // The sent deletes are kept for a later attempt.
        Iterator entrys = commentMap.entrySet().iterator();
        while(entrys.hasNext()) {
            Map.Entry entry = (Map.Entry)entrys.next();
            CommonDataManager.getInstance().putPendingComments(((Integer)entry.getKey()).intValue(), (ArrayList<TrendsComment>)entry.getValue());
        }
    }

    public void handleSuccess(LzyResponse<ArrayList<ResponseDeleteComment>> response, Call call, Response httpResponse) {
        // Results arrive in the same order as the comments of all entries, so j runs across entries
        Iterator entrys = commentMap.entrySet().iterator();
        int j = 0;
        while(entrys.hasNext()) {
            Map.Entry entry = (Map.Entry)entrys.next();
            ArrayList<TrendsComment> comments = (ArrayList<TrendsComment>)entry.getValue();
            ArrayList<TrendsComment> trendsComments = new ArrayList<>();
            int k = 0;
            int l = j;
            while(k < comments.size()) {
                TrendsComment comment = comments.get(k);
                l = j + 1;
                int code = response.getData().get(j).getCode();
                // A comment is dropped from the pending list when its code is 200 or one of the
                // three other codes listed; any other code keeps it. Example: entries 5→[a,b] and
                // 7→[c] with codes [200, 500, 25154] leave 5→[b] and 7→[], since c reads index 2.
                if(code != 200 && code != 25253 && code != 25154 && code != 25155) {
                    trendsComments.add(comment);
                }
                k++;
                j = l;
            }
            // Written for every entry, even when no comment was kept.
            CommonDataManager.getInstance().putPendingComments(((Integer)entry.getKey()).intValue(), trendsComments);
            j = l;
        }
    }
}
