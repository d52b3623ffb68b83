/*
 * Sends user feedback with optional screenshots in one synchronous POST. Each uploaded
 * screenshot's server path is stored in the feedback's photo list at the same index. submit then
 * adds the non-empty contact fields, the screenshot list and the content, and parses the JSON
 * reply with Gson. Success or failure is then reported through the superclass methods.
 */
package com.zallarix.util.sendsystem;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.api.ApiUrls;
import com.zallarix.ccplayer.servicemodules.setting.models2.FeedbackInfo;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okcallback.SimpleResponse;

import java.io.IOException;
import java.util.List;

import okhttp3.Response;

class FeedbackSendTask extends BaseSendToServerTask<FeedbackInfo> {

    FeedbackSendTask(FeedbackInfo feedbackInfo, List<UploadImageItem> items,
                             SendCallback<FeedbackInfo> callback) {
        super(feedbackInfo, items, callback);
    }

    @Override
    protected String getUrl() {
        return ApiUrls.getUploadCommentUrl();
    }

    @Override
    protected ArrayMap<String, String> getExtraParams() {
        return getBaseParams();
    }

    @Override
    protected void onItemUploaded(int index, FeedbackInfo event, UploadImageItem item) {
        // Item indices and photoPaths must line up, since an index past the end of photoPaths
        // throws.
        event.photoPaths.get(index).setUrl(item.getImagePath());
    }

    @Override
    protected void submit(FeedbackInfo event, List<UploadImageItem> photos) {
        com.lzy.okgo.request.PostRequest request = ApiRequests.buildFeedbackRequest(this);
        // Each optional field is sent only when non-empty; isEmpty is true for both null and "".
        if (!TextUtils.isEmpty(event.name)) {
            request.a("name", event.name);
        }
        if (!TextUtils.isEmpty(event.qq)) {
            request.a("qq", event.qq);
        }
        if (!TextUtils.isEmpty(event.email)) {
            request.a("email", event.email);
        }
        if (!TextUtils.isEmpty(event.url)) {
            request.a("url", event.url);
        }
        if (!TextUtils.isEmpty(event.area)) {
            request.a("area", event.area);
        }
        if (!TextUtils.isEmpty(event.extra)) {
            request.a("extra", event.extra);
        }
        if (!TextUtils.isEmpty(event.id)) {
            request.a("id", event.id);
        }
        if (!TextUtils.isEmpty(event.ip)) {
            request.a("ip", event.ip);
        }
        // Screenshots are sent only for a non-null list, as the single string createSendContent
        // builds from it.
        if (photos != null) {
            String key = event.createSendContent(photos);
            request.a("screenshots", key);
        }
        // Content is always sent, unlike the optional fields above.
        request.a("content", event.content);

        // A default response keeps r usable when the request or the parse fails and the exception
        // is only printed.
        LzyResponse<String> r = new LzyResponse<>();
        try {
            Response response = request.n();
            Gson gson = new Gson();
            r = gson.fromJson(response.body().string(), r.getClass());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        // Gson returns null for an empty body, which would otherwise break the code check below.
        if (r == null) {
            r = new LzyResponse<>();
        }

        String sendContent = r.getData();
        // Failure posts what 2, arg -1 and the reply's data, with null turned into "".
        if (r.getCode() != SimpleResponse.CODE_SUCCESS) {
            // 2 表示发送失败
            postResult(2, -1, sendContent == null ? "" : sendContent);
        } else {
            notifySuccess(sendContent);
        }

    }

}
