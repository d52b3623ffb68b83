/*
 * Completes a role-creation request started by RoleUploadTask. On failure, it reports the
 * response's description through the task's postResult. On success, it copies the server's avatar,
 * id and local id into the task's Role and notifies success.
 */
package com.zallarix.util.sendsystem;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.servicemodules.story.models.CreateRole;
import com.zallarix.ccplayer.servicemodules.story.models.Role;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okcallback.SimpleResponse;

import okhttp3.Call;
import okhttp3.Response;

class RoleCreateCallback  extends com.lzy.okcallback.JsonCallback<LzyResponse<CreateRole>> {

    final RoleUploadTask owner;
    final Role role;

    RoleCreateCallback(RoleUploadTask owner, Role role) {
        this.owner = owner;
        this.role = role;
    }

    @Override
    public void onFailure(LzyResponse<CreateRole> response, Call call, Response rawResponse) {
        // Failure uses what 2 and arg 0, where the other tasks here pass -1.
        String error = ApiRequests.getResponseDesc((SimpleResponse) response);
        owner.postResult(2, 0, error);
    }

    @Override
    public void onSuccess(LzyResponse<CreateRole> response, Call call, Response rawResponse) {
        // The Role handed to the task is updated in place, so whoever holds that object sees the
        // server values.
        CreateRole cr = response.getData();
        Role r = cr.getRole();
        role.setAvatar(r.getAvatar());
        role.setId(r.getId());
        role.setLocalId(r.getLocalId());
        owner.notifySuccess("");
    }

}
