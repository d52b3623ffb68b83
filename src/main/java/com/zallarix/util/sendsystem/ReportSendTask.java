/*
 * Sends a report against a target, with optional uploaded screenshots. Each upload's server path
 * goes into the report's photo list at the same index. submit builds its own POST to the report
 * URL and adds type, target, reason and the optional user, content and pictures. It runs the
 * request synchronously and reads code and msg from the JSON reply.
 */
package com.zallarix.util.sendsystem;

import android.support.v4.util.ArrayMap;

import com.lzy.okcallback.SimpleResponse;
import com.zallarix.ccplayer.api.ApiUrls;
import com.zallarix.ccplayer.servicemodules.setting.models2.ReportInfo;
import com.zallarix.util.AppLogger;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import java.io.IOException;
import java.util.List;

import okhttp3.Response;

import org.json.JSONObject;

class ReportSendTask extends BaseSendToServerTask<ReportInfo> {

    ReportSendTask(ReportInfo reportInfo, List<UploadImageItem> items, SendCallback<ReportInfo> callback) {
        super(reportInfo, items, callback);
    }

    @Override
    protected String getUrl() {
        return ApiUrls.getUploadReportUrl();
    }

    @Override
    protected ArrayMap<String, String> getExtraParams() {
        return getBaseParams();
    }

    @Override
    protected void onItemUploaded(int index, ReportInfo event, UploadImageItem item) {
        event.photoPaths.get(index).setUrl(item.getImagePath());
    }

    @Override
    protected void submit(ReportInfo event, List<UploadImageItem> photos) {
        // The request is tagged with this task and set to skip the cache.
        com.lzy.okgo.request.PostRequest request = OkGo.b(ApiUrls.getReportUrl());
        request.a(this).a(CacheMode.NO_CACHE);
        request.a("type", event.type)
                .a("toid", event.toid)
                .a("reason", event.reason);
        // The target user is sent only when its id is non-zero.
        if (event.touid.intValue() != 0) {
            request.a("touid", event.touid.intValue());
        }
        if (!event.contents.isEmpty()) {
            request.a("content", event.contents);
        }
        if (photos != null) {
            String sendContent = event.createSendContent(photos);
            request.a("pictures", sendContent);
        }

        // An IOException leaves response null, which leads to the failure branch.
        Response response = null;
        try {
            response = request.n();
        } catch (IOException e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("BaseSendToServerTask", e);
            }
        }

        String msg = "";
        // Code stays offline when no reply arrives or its JSON cannot be read.
        int code = SimpleResponse.CODE_OFFLINE;
        if (response != null) {
            try {
                String s = response.body().string();
                JSONObject json = new JSONObject(s);
                msg = json.optString("msg", "");
                code = json.optInt("code", SimpleResponse.CODE_OFFLINE);
            } catch (Exception e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack("BaseSendToServerTask", e);
                }
            }
        }

        // Success needs both a reply and a success code. Failure posts what 2, arg -1 and msg,
        // which may be "".
        if (response != null && code == SimpleResponse.CODE_SUCCESS) {
            notifySuccess(msg);
        } else {
            // 2 表示发送失败
            postResult(2, -1, msg);
        }
    }
}
