/*
 * Creates or updates a Game on the server once its images are uploaded. Each uploaded item's path
 * becomes the game icon. submit then picks the create or update request from the update flag and
 * reads the JSON "code" and "msg" fields. A success code goes to notifySuccess with the message
 * text. Any other code, including the offline code left in place when the request or parsing
 * throws, goes through postResult, which logs it and forwards the outcome to the inherited handler
 * as a Message.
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

import okhttp3.Response;

import org.json.JSONObject;

/**
 * 创建或编辑游戏
 */
class CreateGameTask extends BaseSendToServerTask<Game> {

    CreateGameTask(Game game, List<UploadImageItem> uploadImageItems, SendCallback<Game> callback) {
        super(game, uploadImageItems, callback);
    }

    @Override
    protected String getUrl() {
        return ApiUrls.getUploadWjwxPicUrl();
    }

    @Override
    protected ArrayMap<String, String> getExtraParams() {
        return getBaseParams();
    }

    @Override
    protected void onItemUploaded(int i, Game game, UploadImageItem uploadImageItem) {
        // Each call overwrites the icon, so when there are several uploaded items the last call
        // decides which one is kept.
        game.setGIcon(uploadImageItem.getImagePath());
    }

    @Override
    protected void submit(Game game, List<UploadImageItem> uploadImageItems) {

        com.lzy.okgo.request.PostRequest request = null;
        if (game.getUpdateFlag() == 0) {//创建
            request = ApiRequests.buildGameCreateRequest(this, game);
        } else {//编辑
            request = ApiRequests.buildGameUpdateRequest(this, game);
        }

        // Stays at the offline code when sending or parsing throws, so that case is reported as a
        // failure; a missing "msg" leaves result empty.
        int resCode = SimpleResponse.CODE_OFFLINE;
        String result = "";
        try {
            Response okResponse = request.n();
            String res = okResponse.body().string();
            JSONObject resObj = new JSONObject(res);
            resCode = resObj.optInt("code");
            result = resObj.optString("msg", "");
        } catch (Exception e) {
            if (AppLogger.isLogEnabled())
                AppLogger.debugWithStack("BaseSendToServerTask", e);
        }

        if (resCode != SimpleResponse.CODE_SUCCESS) {
            // The 2 becomes msg.what in postResult; the server code (or the offline code) travels
            // as arg1 and the message text as obj.
            postResult(2, resCode, result);
        } else {
            notifySuccess(result);
        }
    }

    @Override
    protected void postResult(int resCode, int exeCode, String result) {
        if (resCode == 1) {
            AppLogger.info("BaseSendToServerTask", result);
        } else {
            if (AppLogger.isLogEnabled()) AppLogger.info("BaseSendToServerTask", "创建失败 " + result);
        }
        Message msg = Message.obtain();
        msg.what = resCode;
        msg.arg1 = exeCode;
        msg.obj = result;
        handler.sendMessage(msg);
    }
}
