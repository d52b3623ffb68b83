/*
 * Publishes a Trends post once its pictures are uploaded and reports every outcome as a
 * TrendsSendResultEvent on the default EventBus. Each uploaded item's path is written into the
 * picture at the same index, so the pictures list and the upload list must line up. submit sends
 * the post fields. On a success code it swaps the local database row: the row with the draft's id
 * is deleted, and a Trends built from the server's "msg" object is inserted and sent with the
 * event.
 */
package com.zallarix.util.sendsystem;

import android.support.v4.util.ArrayMap;

import com.zallarix.ccplayer.api.ApiUrls;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.database.GameHubTrendsTable;
import com.zallarix.ccplayer.servicemodules.trends.eventbuses.TrendsSendResultEvent;
import com.zallarix.ccplayer.servicemodules.trends.models.Trends;
import com.zallarix.util.AppLogger;
import com.google.gson.Gson;
import com.lzy.okcallback.SimpleResponse;
import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.util.List;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * 自己发表的动态
 */
class CreateTrendsTask extends BaseSendToServerTask<Trends> {

    CreateTrendsTask(Trends t, List<UploadImageItem> uploadImageItems, SendCallback<Trends> callback) {
        super(t, uploadImageItems, callback);
    }

    @Override
    protected ArrayMap<String, String> getExtraParams() {
        return getBaseParams();
    }

    @Override
    protected void onItemUploaded(int i, Trends t, UploadImageItem uploadImageItem) {
        // Index i must be valid in getPictures(); a pictures list shorter than the upload list
        // throws here.
        t.getPictures().get(i).setUrl(uploadImageItem.getImagePath());
    }

    /**
     * There is no callback to take a failed image upload, so it goes out as a failed
     * TrendsSendResultEvent, as a failed submit does.
     */
    @Override
    protected void postResult(int what, int code, String msg) {
        super.postResult(what, code, msg);
        org.greenrobot.eventbus.EventBus.getDefault().post(TrendsSendResultEvent.create(false, target, null, null));
    }

    @Override
    protected void submit(Trends t, List<UploadImageItem> uploadImageUrls) {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.info("BaseSendToServerTask", "开始调用创建接口 " + t.getSendKey());
        }

        com.lzy.okgo.request.PostRequest request = OkGo.b(ApiUrls.getCreateDynamicUrl());
        request.a("type", String.valueOf(t.getTrendsType()), new boolean[0])
                .a("title", "", new boolean[0])
                .a("dynamic", t.createSendContent(uploadImageUrls), new boolean[0])
                .a("access", String.valueOf(t.getAccess()))
                .a("key", t.getSendKey());
        try {
            Response okResponse = request.n();
            if (okResponse == null) {
                org.greenrobot.eventbus.EventBus.getDefault().post(TrendsSendResultEvent.create(false, t, null, null));
                return;
            }
            String res = okResponse.body().string();
            Gson gson = new Gson();
            try {
                // If the body is empty, Gson returns null and getCode throws; that and any JSON
                // error land in the inner catch as a failed event with no response attached.
                SimpleResponse simpleResponse = gson.fromJson(res, SimpleResponse.class);
                if (simpleResponse.getCode() == SimpleResponse.CODE_SUCCESS) {
                    // The draft row is removed before the server copy is inserted, so only the
                    // server's version remains stored.
                    GameHubTrendsTable.deleteById(t.getId());
                    JSONObject msgObj = new JSONObject(res).optJSONObject("msg");
                    // When "msg" is missing or is not an object, the Trends is built from an empty
                    // string.
                    Trends trends = new Trends(msgObj == null ? "" : msgObj.toString());
                    GameHubTrendsTable.insert(trends);
                    org.greenrobot.eventbus.EventBus.getDefault().post(TrendsSendResultEvent.create(true, t, trends, null));
                } else {
                    org.greenrobot.eventbus.EventBus.getDefault().post(TrendsSendResultEvent.create(false, t, null, simpleResponse));
                }
            } catch (Exception e) {
                org.greenrobot.eventbus.EventBus.getDefault().post(TrendsSendResultEvent.create(false, t, null, null));
            }
        } catch (IOException e) {
            if (AppLogger.isLogEnabled())
                AppLogger.debugWithStack("BaseSendToServerTask", e);
            org.greenrobot.eventbus.EventBus.getDefault().post(TrendsSendResultEvent.create(false, t, null, null));
        }
    }
}
