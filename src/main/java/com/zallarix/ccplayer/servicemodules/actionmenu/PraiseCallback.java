/*
 * Handles the reply to a praise toggle sent by VideoActionPopup.onPraiseClick. Server text other
 * than the success string is toasted. The returned count and own-praise flag are then copied onto
 * the popup's video, and a PraiseChangedEvent is posted. A failed request only shows the
 * favor-failed toast.
 */
package com.zallarix.ccplayer.servicemodules.actionmenu;

import android.text.TextUtils;

import com.adapter.base.list.ViewHolder;
import com.zallarix.ccplayer.servicemodules.community.models.FavorModel;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.events.PraiseChangedEvent;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;
import okhttp3.Response;

class PraiseCallback extends JsonCallback<LzyResponse<FavorModel>> {
    final VideoActionPopup owner;
    /**
     * May be null; it decides which PraiseChangedEvent constructor is used below.
     */
    final ViewHolder callback;

    PraiseCallback(VideoActionPopup owner, ViewHolder callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFailure(LzyResponse<FavorModel> lzyResponse, Call call, Response response) {
        ToastUtil.show(owner.context, AppInfoUtil.getString2(R.string.favor_fail));
    }

    @Override
    public void onSuccess(LzyResponse<FavorModel> lzyResponse, Call call, Response response) {
        String desc;
        if (lzyResponse != null) {
            desc = lzyResponse.getDesc();
        } else {
            desc = "";
        }
        // An empty desc, or one equal to the localized success string, shows nothing; any other
        // text is toasted even on this success path.
        if (!TextUtils.isEmpty(desc) && !AppInfoUtil.getString2(R.string.success).equals(desc)) {
            ToastUtil.show(owner.context, desc);
        }
        // Without data, the video's praise state is left unchanged and no event is posted.
        if (lzyResponse != null && lzyResponse.getData() != null) {
            FavorModel favor = lzyResponse.getData();
            owner.videoData.setPraiseCount(favor.getCount());
            owner.videoData.setIsMyPraise(favor.isMy());
            if (callback == null) {
                EventBus.getDefault().post(new PraiseChangedEvent());
            } else {
                EventBus.getDefault().post(new PraiseChangedEvent(owner.videoData.getId(), callback));
            }
        }
    }
}
