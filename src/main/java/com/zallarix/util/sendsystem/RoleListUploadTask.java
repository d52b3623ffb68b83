/*
 * Uploads avatars for several roles at once. After each upload, the role whose local id equals the
 * item's html key takes the uploaded path. submit then judges the whole batch by the first item
 * alone: a path that is still local means failure, and anything else is success with an empty
 * message.
 */
package com.zallarix.util.sendsystem;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.zallarix.ccplayer.servicemodules.story.models.Role;
import com.zallarix.lib.file.FileUtil;
import com.zallarix.util.AppLogger;

import java.util.List;

public class RoleListUploadTask extends BaseSendToServerTask<List<Role>> {

    /**
     * When true, the success log in submit is skipped.
     */
    private final boolean quiet;

    public RoleListUploadTask(List<Role> roles, List<UploadImageItem> items,
                              SendCallback<List<Role>> callback, boolean quiet) {
        super(roles, items, callback);
        this.quiet = quiet;
    }

    @Override
    protected ArrayMap<String, String> getExtraParams() {
        return getBaseParams();
    }

    @Override
    protected void onItemUploaded(int index, List<Role> list, UploadImageItem item) {
        for (int i = 0; i < list.size(); i++) {
            Role r = list.get(i);
            // Only the first matching role is updated; an unmatched item changes nothing.
            if (TextUtils.equals(r.getLocalId(), item.getHtmlKey())) {
                r.setAvatar(item.getImagePath());
                break;
            }
        }
    }

    @Override
    protected void submit(List<Role> list, List<UploadImageItem> items) {
        if (!quiet) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.info("BaseSendToServerTask", "角色头像上传成功 " + list.toString());
            }
        }
        // An empty item list posts no result at all.
        if (items.size() > 0) {
            UploadImageItem item = items.get(0);
            // 路径仍是本地文件说明图片没有上传成功
            if (FileUtil.isLocalFilePath(item.getImagePath())) {
                postResult(2, -1, "上传失败！");
            } else {
                notifySuccess("");
            }
        }
    }
}
