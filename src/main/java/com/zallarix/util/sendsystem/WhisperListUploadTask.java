/*
 * Uploads images for a batch of whispers. After each upload, the whisper whose id as a string
 * equals the item's html key gets a PicUrl with the path, size and dimensions. Its message becomes
 * the item's JSON form, and is also written to the database when persist is set. submit judges the
 * batch by the first item only.
 */
package com.zallarix.util.sendsystem;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.database.WhisperDao;
import com.zallarix.ccplayer.servicemodules.session.models.Whisper;
import com.zallarix.lib.file.FileUtil;

import java.util.List;

import org.json.JSONObject;

public class WhisperListUploadTask extends BaseSendToServerTask<List<Whisper>> {

    private boolean persist;

    WhisperListUploadTask(List<Whisper> whispers, List<UploadImageItem> items,
                          SendCallback<List<Whisper>> callback,boolean persist) {
        super(whispers, items, callback);
        this.persist = persist;
    }

    @Override
    protected ArrayMap<String, String> getExtraParams() {
        return getBaseParams();
    }

    @Override
    protected void onItemUploaded(int index, List<Whisper> list, UploadImageItem item) {
        for (int i = 0; i < list.size(); i++) {
            Whisper w = list.get(i);
            // Whisper ids are compared as text, e.g. id 42 matches html key "42"; only the first
            // match is updated.
            if (!TextUtils.equals(String.valueOf(w.getId()), item.getHtmlKey())) {
                continue;
            }
            JSONObject json = item.urlToJsonObject();
            PicUrl pic = new PicUrl();
            pic.setUrl(item.getImagePath());
            pic.setWidth(item.getWidth());
            pic.setHeight(item.getHeight());
            pic.setFileSize(item.getFileSize());
            w.setPicUrl(pic);
            // The message is overwritten with the image JSON before it is persisted.
            w.setMessage(json.toString());
            if (persist) {
                WhisperDao.updateMessage(w.getId(), w.getMessage());
            }
            break;
        }
    }

    @Override
    protected void submit(List<Whisper> list, List<UploadImageItem> items) {
        // A path that is still local means the upload failed. Success passes the remote path, and
        // an empty list posts nothing.
        if (items.size() > 0) {
            UploadImageItem item = items.get(0);
            String path = item.getImagePath();
            if (FileUtil.isLocalFilePath(path)) {
                postResult(2, -1, "上传失败！");
            } else {
                notifySuccess(path);
            }
        }
    }
}
