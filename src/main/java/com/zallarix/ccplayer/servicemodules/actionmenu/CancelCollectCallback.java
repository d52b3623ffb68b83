/*
 * Reports the result of a request that removes a video from the user's collection to the
 * VideoActionPopup that sent it. Success calls onCollectResult with action 0, which clears the
 * stored id and posts an uncollected event. Failure is reported through showCollectMessage with
 * action 0.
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

class CancelCollectCallback extends JsonCallback<LzyResponse<MyCollection>> {
    final VideoActionPopup owner;
    final VideoItemData data;

    CancelCollectCallback(VideoActionPopup owner,VideoItemData data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void onFailure(LzyResponse<MyCollection> lzyResponse, Call call, Response response) {
        owner.showCollectMessage(0, lzyResponse != null ? lzyResponse.getDesc() : AppInfoUtil.getString2(R.string.net_error_tips));
    }

    @Override
    public void onSuccess(LzyResponse<MyCollection> lzyResponse, Call call, Response response) {
        // The id argument does not matter for action 0, because onCollectResult resets the stored
        // collect id to 0 itself.
        owner.onCollectResult(0, 0, data);
    }
}
