/*
 * Uploads a story cover image. Each uploaded item's path becomes the cover URL, so the last upload
 * wins. submit checks only the first item: it fails if that path is still local, and otherwise
 * passes the remote path as the success message.
 */
package com.zallarix.util.sendsystem;

import android.support.v4.util.ArrayMap;

import com.zallarix.ccplayer.servicemodules.story.models.StoryDetail;
import com.zallarix.lib.file.FileUtil;

import java.util.List;

public class StoryCoverUploadTask extends BaseSendToServerTask<StoryDetail> {

    public StoryCoverUploadTask(StoryDetail storyDetail, List<UploadImageItem> images,
                                SendCallback<StoryDetail> callback) {
        super(storyDetail, images, callback);
    }

    @Override
    protected ArrayMap<String, String> getExtraParams() {
        return getBaseParams();
    }

    @Override
    protected void onItemUploaded(int index, StoryDetail event, UploadImageItem item) {
        event.getCoverPicUrl().setUrl(item.getImagePath());
    }

    @Override
    protected void submit(StoryDetail event, List<UploadImageItem> items) {
        // An empty item list posts no result.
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
