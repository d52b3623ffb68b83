/*
 * Bottom popup with collect or uncollect, share and cache actions for one video, plus praise
 * toggling. show stores the video and relabels the first entry from its collect id. A selection
 * starts a collection request whose callbacks report back through onCollectResult or
 * showCollectMessage, opens a share dialog fed by getShareMsg, or opens the video navigator.
 */
package com.zallarix.ccplayer.servicemodules.actionmenu;

import android.content.Context;

import com.adapter.base.list.ViewHolder;
import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.servicemodules.home.eventbuses.EBCollect;
import com.zallarix.ccplayer.servicemodules.shares.ShareDialog;
import com.zallarix.ccplayer.servicemodules.shares.ShareMsg;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.VideoNavigator;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.VideoItemData;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.StatisticsUtil;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoActionPopup extends BottomPopupMenu implements ShareDialog.ShareCallback {

    /**
     * Index 0 is rewritten by each show, so the labels must stay in this order to match the cases
     * in onItemSelected.
     */
    private String[] menuItems = new String[]{AppInfoUtil.getString2(R.string.collection),
            AppInfoUtil.getString2(R.string.share),
            AppInfoUtil.getString2(R.string.cache)};

    VideoItemData videoData;

    private ShareDialog shareDialog;

    /**
     * A non-zero action shows msg as given; for action 0 a fixed cancel-failed text is shown.
     */
    void showCollectMessage(int cloction, String msg) {
        if (cloction != 0) {
            ToastUtil.show(context, msg);
        } else {
            ToastUtil.show(context, "取消失败，稍后重试");
        }
    }

    public VideoActionPopup(Context context) {
        super(context);
    }

    public void show(VideoItemData data) {
        this.videoData = data;

        // A collect id above 0 means the video is already collected, so the first entry offers
        // cancelling; an id of 0 or -1 offers collecting.
        if (data.getCollectid() > 0) {
            menuItems[0] = AppInfoUtil.getString2(R.string.cancel_collection);
        } else {
            menuItems[0] = AppInfoUtil.getString2(R.string.collection);
        }
        showTexts(menuItems);
    }

    @Override
    protected void onItemSelected(int index) {
        if (index < 0 || index > menuItems.length - 1) return;

        if (videoData == null) return;

        switch (index) {
            case 0:
                toggleCollect(videoData);
                break;
            case 1:
                this.initDialog();//分享
                break;
            case 2:
                VideoNavigator.open(context, videoData, 1);
                break;
        }
    }

    private void toggleCollect(VideoItemData data) {
        // Uses the same threshold as show, so the request sent matches the label the user tapped;
        // cancelling needs the stored collect id.
        if (data.getCollectid() <= 0) {//未收藏
            StatisticsUtil.onEvent(this.context, "hp_collect");
            ApiRequests.createCollection(context, data.getType(), data.getId(), -1, new AddCollectCallback(this, data));
        } else {
            ApiRequests.cancelCollection(context, data.getCollectid(), -1, new CancelCollectCallback(this, data));
        }
    }

    /**
     * Action 0 clears the stored id first, so the event carries collectId 0. Any other action
     * stores collectId (for example 57 from the server reply) and posts it with isCollected true.
     */
    final void onCollectResult(int action, int collectId, VideoItemData data) {
        if (action == 0) {
            data.setCollectid(0);
            ToastUtil.showWithIcon("取消成功", context, R.drawable.tieba_sccg);
            EBCollect collect = new EBCollect();
            collect.type = data.getType();
            collect.targetId = data.getId();
            collect.collectId = data.getCollectid();
            collect.isCollected = false;
            EventBus.getDefault().post(collect);
        } else {
            data.setCollectid(collectId);
            ToastUtil.showWithIcon("收藏成功", context, R.drawable.tieba_sccg);
            EBCollect collect = new EBCollect();
            collect.type = data.getType();
            collect.targetId = data.getId();
            collect.collectId = collectId;
            collect.isCollected = true;
            EventBus.getDefault().post(collect);
        }
    }

    public void initDialog() {
        if (videoData.getId() == -1) return;
        // The dialog is built on first use with the collect id current at that time and is reused
        // afterwards; context must be a BaseActivity or the cast fails.
        if (shareDialog == null) {
            shareDialog = new ShareDialog((BaseActivity) context,
                    videoData.getCollectid(),ShareDialog.SHARE_TYPE, this);
        }
        shareDialog.show();
    }

    @Override
    public ShareMsg getShareMsg(int actionType) {
        ShareMsg shareMsg = new ShareMsg();
        shareMsg.url = videoData.getYouxinUrl();
        shareMsg.icon = videoData.getImage();
        shareMsg.content = videoData.getContent();
        shareMsg.title = videoData.getTitle();
        shareMsg.action = actionType;
        shareMsg.type = 4;
        shareMsg.typeId = videoData.getId();
        shareMsg.mPlayLink = videoData.getPlayLink();
        JSONObject obj = new JSONObject();
        try {
            obj.put("cid", videoData.getId());
        } catch (JSONException e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("VideoDialogBottomPopUp", e);
            }
        }
        shareMsg.ext = obj.toString();
        return shareMsg;
    }

    public void onPraiseClick(ViewHolder holder) {
        if (videoData != null) {
            boolean isPraised = videoData.getIsMyPraise();
            // Requests the opposite of the current praise flag, so false sends true;
            // PraiseCallback then sets the flag from the reply.
            ApiRequests.toggleFavor(context, videoData.getId(), 5, !isPraised, new PraiseCallback(this, holder));
        }
    }

}
