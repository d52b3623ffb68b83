/*
 * Completes one voice upload that StoryChatHelper.sendWhisper started for a single whisper. A null
 * result marks that whisper as failed. Otherwise the response body is parsed as JSON and its url
 * field goes to onUploadSuccess.
 */
package com.zallarix.ccplayer.servicemodules.story;

import com.zallarix.ccplayer.api.VoiceDownloader;
import com.zallarix.ccplayer.servicemodules.session.models.Whisper;
import com.zallarix.util.AppLogger;
import com.lzy.okserver.upload.UploadInfo;

import org.json.JSONObject;

class VoiceUploadCallback extends VoiceDownloader.UploadCallback {

    final StoryChatHelper chatHelper;
    final Whisper whisper;

    VoiceUploadCallback(StoryChatHelper helper, Whisper whisper) {
        this.chatHelper = helper;
        this.whisper = whisper;
    }

    @Override
    public void onStart(UploadInfo task) {

    }

    @Override
    public void onVoiceUploadResult(VoiceDownloader.UploadResult result) {
        if (result == null) {
            chatHelper.markSendFailed(whisper);
        } else {
            try {
                String body = result.getBody();
                JSONObject json = new JSONObject(body);
                // optString yields an empty string when url is absent, and that empty value is
                // still passed on.
                String url = json.optString("url");
                chatHelper.onUploadSuccess(whisper, url);
            } catch (Exception e) {
                if (AppLogger.isDebugEnabled()) {
                    AppLogger.debug("ChatLayoutHelper", e);
                }
            }
        }
    }

    @Override
    public void onError(UploadInfo task, String errorMsg, Exception e) {

    }
}
