/*
 * Sends a game through the base upload flow, writing each uploaded image's path into the game's
 * icon, so with several images the last one uploaded wins. submit then builds a create request
 * when updateFlag is 0, and an update request otherwise. It reads "code" and "msg" from the JSON
 * body and posts either success through notifySuccess or a what = 2 failure carrying the server
 * code. postResult is overridden to log under a fixed tag.
 */
package com.zallarix.util.sendsystem;

import android.os.Message;
import android.support.v4.util.ArrayMap;

import com.lzy.okcallback.SimpleResponse;
import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.api.ApiUrls;
import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.util.AppLogger;

import java.util.List;

import org.json.JSONObject;

class GameSendTask extends BaseSendToServerTask<Game> {
    GameSendTask(Game game, List<UploadImageItem> items, SendCallback<Game> callback) {
        super(game, items, callback);
    }


    @Override
    protected String getUrl() {
        // Returns the same address as the base default.
        return ApiUrls.getUploadWjwxPicUrl();
    }

    @Override
    protected ArrayMap<String, String> getExtraParams() {
        // The base parameters with uid and token, which buildImageParams then extends.
        return getBaseParams();
    }

    @Override
    protected void onItemUploaded(int position, Game target, UploadImageItem item) {
        target.setGIcon(item.getImagePath());
    }

    @Override
    protected void submit(Game target, List<UploadImageItem> items) {
        com.lzy.okgo.request.BaseRequest call;
        if (target.getUpdateFlag() == 0) {
            // 创建
            call = ApiRequests.buildGameCreateWithType(this, target);
        }
        else {
            //修改
            call = ApiRequests.buildGameUpdateByGid(this, target);
        }

        // Starts as CODE_OFFLINE so that any exception, from the network or from parsing, ends as
        // a failure with this code and an empty message. optInt gives 0 when "code" is absent.
        int resultCode = SimpleResponse.CODE_OFFLINE;
        String resultMsg = "";

        try {
            String body = call.n().body().string();
            JSONObject originJSONObject = new JSONObject(body);
            resultCode = originJSONObject.optInt("code");
            resultMsg = originJSONObject.optString("msg", "");
        }
        catch (Exception e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("BaseSendToServerTask", e);
            }
            resultMsg = "";
        }

        // A non-success code is posted as what = 2, so the callback's onFailure receives the
        // server code. On success, the server's msg is passed on with an empty result.
        if (resultCode != SimpleResponse.CODE_SUCCESS) {
            postResult(2, resultCode, resultMsg);
        }
        else {
            notifySuccess(resultMsg);
        }
    }

    @Override
    protected void postResult(int what, int code, String msg) {
        if (what == 1) {
            AppLogger.info("BaseSendToServerTask", msg);
        }
        else {
            if (AppLogger.isLogEnabled()) {
                AppLogger.info("BaseSendToServerTask", "创建失败 " + msg);
            }
        }

        Message message = Message.obtain();
        message.what = what;
        message.arg1 = code;
        message.obj = msg;

        handler.sendMessage(message);
    }
}
