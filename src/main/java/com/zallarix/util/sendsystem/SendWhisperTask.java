/*
 * Sends a private Whisper whose image, if any, has already been uploaded. Each uploaded item
 * replaces the whisper's picture and message with the item's URL data. submit then decides the
 * result by checking whether the first item's path is still a local file.
 */
package com.zallarix.util.sendsystem;

import android.support.v4.util.ArrayMap;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.database.WhisperDao;
import com.zallarix.ccplayer.servicemodules.session.models.Whisper;
import com.zallarix.lib.file.FileUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 发送私信
 */
class SendWhisperTask extends BaseSendToServerTask<Whisper> {

    /**
     * When true, each uploaded picture is also written to the stored whisper row by id.
     */
    private boolean saveLocal;

    SendWhisperTask(Whisper whisper, List<UploadImageItem> uploadImageItems, SendCallback callback, boolean saveLocal) {
        super(whisper, uploadImageItems, callback);
        this.saveLocal = saveLocal;
    }

    @Override
    protected ArrayMap<String, String> getExtraParams() {
        return getBaseParams();
    }

    @Override
    protected void onItemUploaded(int i, Whisper whisper, UploadImageItem uploadImageItem) {
        JSONObject json = uploadImageItem.urlToJsonObject();
        PicUrl url = new PicUrl();
        url.setUrl(uploadImageItem.getImagePath());
        url.setWidth(uploadImageItem.getWidth());
        url.setHeight(uploadImageItem.getHeight());
        url.setFileSize(uploadImageItem.getFileSize());
        whisper.setPicUrl(url);
        whisper.setMessage(json.toString());
        if (saveLocal) {
            WhisperDao.updateMessage(whisper.getId(), whisper.getMessage());
        }
    }

    @Override
    protected void submit(Whisper whisper, List<UploadImageItem> uploadImageItems) {
        // With an empty upload list, neither a failure nor a success is sent.
        if (uploadImageItems.size() > 0) {
            String url = uploadImageItems.get(0).getImagePath();
            // A first path that is still a local file path is reported with what 2 and code -1.
            if (FileUtil.isLocalFilePath(url)) {
                postResult(2, -1, "上传失败！");
            } else {
                notifySuccess(whisper.getMessage());
            }
        }
    }

}
