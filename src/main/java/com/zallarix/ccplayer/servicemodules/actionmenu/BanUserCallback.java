/*
 * Handles the server reply to a member ban request sent by UserMenu.banUser. Both outcomes first
 * close the processing dialog that banUser opened on the owner's context, then show the server's
 * description as a toast. On success the user's local ban flag is also updated.
 */
package com.zallarix.ccplayer.servicemodules.actionmenu;

import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.widget.util.ToastUtil;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okcallback.SimpleResponse;

import okhttp3.Call;
import okhttp3.Response;

class BanUserCallback extends JsonCallback {
    final UserMenu owner;
    final User user;
    /**
     * The banType given to banUser; it decides which local flag is written on success.
     */
    final int banType;

    BanUserCallback(UserMenu owner,
                    User user, int banType) {
        this.owner = owner;
        this.user = user;
        this.banType = banType;
    }

    @Override
    public void onFailure(Object o, Call call, Response response) {
        onBanFail((LzyResponse) o, call, response);
    }

    @Override
    public void onSuccess(Object o, Call call, Response response) {
        onBanSuccess((LzyResponse) o, call, response);
    }

    public void onBanFail(LzyResponse<SimpleResponse> t, Call e, Response response) {
        ((BaseActivity) owner.context).hideProcessingDialog();
        // The failure payload may be null when the request never reached the server.
        if (t != null) {
            ToastUtil.showToast(t.getDesc());
        }
    }

    public void onBanSuccess(LzyResponse<SimpleResponse> t, Call e, Response response) {
        ((BaseActivity) owner.context).hideProcessingDialog();
        // Example: banType 2 (menu row 2) writes 0; banType 1 (menu rows 0 and 1) writes 1.
        user.setIsBan(banType == 2 ? 0 : 1);
        ToastUtil.showToast(t.getDesc());
    }
}
