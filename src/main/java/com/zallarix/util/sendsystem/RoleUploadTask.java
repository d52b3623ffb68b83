/*
 * Uploads one role's avatar, then either finishes or creates the role on the server. Every
 * uploaded item's path is written as the role's avatar, so with several items the last one wins.
 * submit either reports success right away or hands off to createRole with a RoleCreateCallback,
 * which posts the final result later.
 */
package com.zallarix.util.sendsystem;

import android.support.v4.util.ArrayMap;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.servicemodules.story.models.Role;
import com.zallarix.util.AppLogger;

import java.util.List;

public class RoleUploadTask extends BaseSendToServerTask<Role> {

    /**
     * Chooses whether submit finishes at once or waits for server-side role creation.
     */
    private final boolean createRoleOnUpload;

    public RoleUploadTask(Role role, List<UploadImageItem> items,SendCallback<Role> callback, boolean createRoleOnUpload) {
        super(role, items, callback);
        this.createRoleOnUpload = createRoleOnUpload;
    }

    @Override
    protected ArrayMap<String, String> getExtraParams() {
        return getBaseParams();
    }

    @Override
    protected void onItemUploaded(int index, Role event, UploadImageItem item) {
        event.setAvatar(item.getImagePath());
    }

    @Override
    protected void submit(Role event, List<UploadImageItem> items) {
        // Without creation, the uploaded avatar alone is reported to the callback as success.
        if (!createRoleOnUpload) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.info("BaseSendToServerTask", "角色头像上传成功 " + event.toString());
            }
            notifySuccess("");
        } else {
            ApiRequests.createRole(this, event,new RoleCreateCallback(this, event));
        }
    }
}
