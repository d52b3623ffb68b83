/*
 * Loads paged post messages and accumulates them in one MessageList. A refresh sends an empty
 * order key and clears the list on success; other load types send the stored order key and append.
 * Cached data is used only for the initial load, and each network success stores the reply's order
 * key for the next page and resets the red point for the message type.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.models;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.servicemodules.RedPoint;
import com.zallarix.ccplayer.servicemodules.community.models.PostMsg;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MessageListModelImpl implements IMessageListModel {
    MessageList mData = new MessageList();

    @Override
    public void getMessageList(Object tag, final int loadType,final int type,final Listener<List<PostMsg>> callBack) {
        // The parameter named loadType here is the interface's from parameter.
        ApiRequests.getMessageList(tag, loadType, type,
                BaseXListViewActivity.isTypeRefresh(loadType) ? "" : mData.getOrderKey(),
                new JsonCallback<LzyResponse<MessageList>>() {
                    @Override
                    public void onFailure(LzyResponse<MessageList> data, Call call, Response response) {
                        callBack.onGetDataFail(ApiRequests.getResponseDesc(data), ApiRequests.getResponseCode(data));
                    }

                    @Override
                    public void onCacheSuccess(LzyResponse<MessageList> data, Call call) {
                        super.onCacheSuccess(data, call);
                        // Cache results are ignored for any load type other than init, so cached
                        // pages never mix into refreshes or paging.
                        if (BaseXListViewActivity.isTypeInit(loadType)) {
                            mData.clear();
                            mData.addAll(data.getData().getPostBarMessages());
                            // Passes the whole accumulated list, whereas onSuccess passes only the
                            // new page.
                            callBack.onGetCacheSuccess(mData.getPostBarMessages());
                        }
                    }

                    @Override
                    public void onSuccess(LzyResponse<MessageList> data, Call call, Response response) {
                        if (BaseXListViewActivity.isTypeRefresh(loadType)) {
                            mData.clear();
                        }
                        // Stored for every load type so the next non-refresh call continues after
                        // this page.
                        mData.setOrderKey(data.getData().getOrderKey());
                        mData.addAll(data.getData().getPostBarMessages());
                        // The second argument is true when the page had any messages and false for
                        // an empty page.
                        callBack.onGetDataSuccess(data.getData().getPostBarMessages(),
                                !data.getData().getPostBarMessages().isEmpty());

                        // Runs only after a network success, not after a cache hit or failure.
                        RedPoint.updateRedPoint(type, 0);
                    }
                });
    }

    @Override
    public MessageList getLocalData() {
        return mData;
    }
}
