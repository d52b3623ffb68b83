/*
 * Receives the random-avatar reply. On success it hides the progress dialog, stores the returned
 * role's avatar as the dialog's avatarPath and reloads the image. On failure it shows the response
 * description as a toast and hides progress.
 */
package com.zallarix.ccplayer.servicemodules.story;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.servicemodules.story.models.Role;
import com.zallarix.widget.util.ToastUtil;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okcallback.SimpleResponse;
import com.lzy.okcallback.JsonCallback;

import okhttp3.Call;
import okhttp3.Response;

class RandomAvatarCallback extends JsonCallback {

    final RandomAvatarClickListener parent;

    RandomAvatarCallback(RandomAvatarClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(Object o, Call call, Response response) {
        // The untyped payload is cast to LzyResponse and sent to the typed handlers below.
        handleError((LzyResponse) o, call, response);
    }

    @Override
    public void onSuccess(Object o, Call call, Response response) {
        handleSuccess((LzyResponse) o, call, response);
    }

    public void handleSuccess(LzyResponse<Role> roleLzyResponse, Call call, Response response) {
        parent.dialog.dismissProcessing();
        parent.dialog.avatarPath = roleLzyResponse.getData().getAvatar();
        parent.dialog.loadAvatar();
    }

    public void handleError(LzyResponse<Role> roleLzyResponse, Call call, Response response) {
        ToastUtil.show(ApiRequests.getResponseDesc((SimpleResponse) roleLzyResponse));
        parent.dialog.dismissProcessing();
    }

}
