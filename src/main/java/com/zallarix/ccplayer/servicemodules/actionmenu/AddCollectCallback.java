/*
 * Reports the result of a request that adds a video to the user's collection back to the
 * VideoActionPopup that sent it. On success, the server's new collect id goes to onCollectResult
 * with action 1. On failure, a network-error toast is shown through showCollectMessage.
 */
package com.zallarix.ccplayer.servicemodules.actionmenu;

import com.zallarix.ccplayer.servicemodules.me.models.MyCollection;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.VideoItemData;
import com.zallarix.util.AppInfoUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Call;
import okhttp3.Response;

class AddCollectCallback extends JsonCallback<LzyResponse<MyCollection>> {//添加收藏的回调
    final VideoActionPopup owner;
    final VideoItemData data;

    AddCollectCallback(VideoActionPopup owner, VideoItemData data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void onFailure(LzyResponse<MyCollection> lzyResponse, Call call, Response response) {
        // Action 1 makes showCollectMessage display the text passed here.
        owner.showCollectMessage(1, AppInfoUtil.getString2(R.string.net_error_tips));
    }

    @Override
    public void onSuccess(LzyResponse<MyCollection> lzyResponse, Call call, Response response) {
        owner.onCollectResult(1, lzyResponse.getData().getCollectid(), data);
    }
}
