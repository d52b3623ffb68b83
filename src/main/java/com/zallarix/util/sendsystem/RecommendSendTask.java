/*
 * Publishes a post (type 1) or a reply (type 2) with its uploaded media. After each upload, the
 * matching media entry gets its image and video URLs. submit swaps image placeholders in the
 * content for uploaded file names and builds the type-specific request. It adds content, mentions,
 * key, doc type, picture JSON and the optional vote, tags and flags, then parses the JSON reply.
 * Success and code 32001 post success and queue a result toast on the UI thread; any other code
 * posts failure through postResult.
 */
package com.zallarix.util.sendsystem;

import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.lzy.okcallback.SimpleResponse;
import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.api.ApiUrls;
import com.zallarix.ccplayer.app.TaskManager;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.community.PostBarControlUtil;
import com.zallarix.ccplayer.servicemodules.recommend.model.Recommend;
import com.zallarix.util.AppLogger;

import java.util.List;

import org.json.JSONObject;

class RecommendSendTask extends BaseSendToServerTask<Recommend> {

    RecommendSendTask(Recommend recommend, List<UploadImageItem> items, SendCallback<Recommend> callback) {
        super(recommend, items, callback);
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
    protected void onItemUploaded(int index, Recommend event, UploadImageItem item) {
        // The item index selects the media entry, so items and the media list must share the same
        // order.
        PicUrl p = event.getMediaList().get(index);
        p.setUrl(item.getImagePath());
        p.setVideoUrl(item.getVideoUrl());
    }

    @Override
    protected void submit(Recommend event, List<UploadImageItem> items) {
        // Runs before the request is built, so the sent content carries server file names rather
        // than placeholders.
        replaceImageKeys(event, items);
        com.lzy.okgo.request.PostRequest request = null;
        if (event.getType() == 1) { //1为发帖子
            request = ApiRequests.buildRecommendGidRequest(this, event);
        } else if (event.getType() == 2) {//2为回复评论
            request = ApiRequests.buildRecommendTidRequest(this, event);
        }
        else{
            // Any other type returns before any request is sent or any result is posted, so the
            // callback hears nothing from submit.
            return;
        }
        String sendContent = UploadImageItem.urlsToJsonString(items);
        // Starts as offline, so an exception before the reply is parsed still counts as a failure.
        int code = SimpleResponse.CODE_OFFLINE;
        String body = "";
        String message = "";
        String result;
        try {
            request.a("content", event.getContent())
                    .a("atUid", PostBarControlUtil.getAtUserString(event.getAtUsers()))
                    .a("key", event.getSendKey())
                    .a("docType", event.getDocType())
                    .a("pictures", sendContent);
            if (event.isVote()) {
                request.a("vote", event.getVote().getVoteUploadJson());
            }
            if (!event.getTagList().isEmpty()) {
                request.a("tags", event.toTagArrayString());
            }
            if (event.getOnlyFans() > 0) {
                request.a("onlyFans", event.getOnlyFans());
            }
            if (event.getBanRePrint() > 0) {
                request.a("banReproduced", event.getBanRePrint());
            }

            body = request.n().body().string();
            JSONObject json = new JSONObject(body);
            code = json.optInt("code");
            message = json.optString("Desc", "");
            result = json.optString("msg", "");
            // For code 1301 the Desc text replaces msg as the failure message.
            if (code == 1301) {
                result = message;
            }
        } catch (Exception e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("BaseSendToServerTask", e);
            }
            result = "";
        }

        // Code 32001 is handled exactly like success: both branches post success with Desc, msg
        // and the raw body, then toast Desc.
        if (code == SimpleResponse.CODE_SUCCESS || code == 32001) {
            if (code == SimpleResponse.CODE_SUCCESS) {//发帖成功
                postSuccess(message,result,body);
                TaskManager.runUI(new SendResultToast(this,message,event));
            }
            else {
                postSuccess(message,result,body);
                TaskManager.runUI(new SendResultToast(this,message,event));
            }
        } else {
            // Failure passes the server code as arg, and an empty message when an exception was
            // caught.
            postResult(2, code, result);
        }
    }

    /**
     * 用上传后图片的文件名（不含扩展名）替换内容中的图片占位文本
     */
    private void replaceImageKeys(Recommend event, List<UploadImageItem> items) {
        Recommend recommend = event;
        List<UploadImageItem> uploadImageItems = items;

        // A null event or a null item list leaves the content unchanged, and items with an empty
        // image path are skipped.
        if (recommend == null || uploadImageItems == null) {
            return;
        }
        for (UploadImageItem i : uploadImageItems) {
            String url = i.getImagePath();
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            // For a path such as "a/b/123.jpg", name becomes "123.jpg" and then "123", which
            // replaces every occurrence of the item's html key in the content.
            String name = url.substring(url.lastIndexOf('/') + 1);
                name = name.substring(0, name.lastIndexOf('.'));
                String content = recommend.getContent();
                content = content.replace(i.getHtmlKey(), name);
                recommend.setContent(content);
            }

    }

    /**
     * 记录发送结果并交给 handler 处理，what 为 1 表示成功
     */
    @Override
    protected void postResult(int what, int arg, String msg) {
        // Success (what 1) is logged unconditionally; other values are logged only when logging is
        // enabled.
        if (what == 1) {
            AppLogger.info("BaseSendToServerTask", msg);
        } else  if (AppLogger.isLogEnabled()) {
                AppLogger.info("BaseSendToServerTask", "创建失败 " + msg);
        }
        // Message.obtain takes a pooled message, and the handler receives what, the arg in arg1
        // and the text in obj.
        Message m = Message.obtain();
        m.what = what;
        m.arg1 = arg;
        m.obj = msg;
        handler.sendMessage(m);
    }
}
