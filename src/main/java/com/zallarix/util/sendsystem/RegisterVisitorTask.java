/*
 * Registers a visitor account, optionally with a head picture, and reports the result as an
 * AccountChangeEvent tagged "all" on the default EventBus. Uploaded item paths are written into
 * the matching headPath entries, and submit passes the first uploaded path to the register
 * request. A success code yields the Account parsed from the "msg" string, which is also saved to
 * the account list when the visitor chose to register and log in. Other outcomes send a null
 * account, with the server's code and "Desc" text only when the HTTP reply itself succeeded.
 */
package com.zallarix.util.sendsystem;

import android.support.v4.util.ArrayMap;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.AccountChangeEvent;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.me.models.VisitorRegisterInfo;
import com.zallarix.util.AppLogger;
import com.google.gson.Gson;
import com.lzy.okcallback.SimpleResponse;

import java.io.IOException;
import java.util.List;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterVisitorTask extends BaseSendToServerTask<VisitorRegisterInfo> {

    RegisterVisitorTask(VisitorRegisterInfo vri, List<UploadImageItem> uploadImageItems,
                        SendCallback<VisitorRegisterInfo> callback) {
        super(vri, uploadImageItems, callback);
    }

    @Override
    protected ArrayMap<String, String> getExtraParams() {
        return getBaseParams();
    }

    @Override
    protected void onItemUploaded(int i, VisitorRegisterInfo vri, UploadImageItem uploadImageItem) {
        // headPath must hold an entry for every upload index i, or this throws.
        vri.headPath.get(i).setUrl(uploadImageItem.getImagePath());
    }

    /**
     * There is no callback to take a failed head picture upload, so it goes out as a failed "all"
     * AccountChangeEvent, as a failed submit does.
     */
    @Override
    protected void postResult(int what, int code, String msg) {
        super.postResult(what, code, msg);
        org.greenrobot.eventbus.EventBus.getDefault().post(AccountChangeEvent.create("all", null));
    }

    @Override
    protected void submit(VisitorRegisterInfo vri,
                                 List<UploadImageItem> uploadImageItems) {
        try {
            Response okResponse = ApiRequests.registerVisitor(this, vri,
                    (uploadImageItems != null && uploadImageItems.size() > 0)
                            ? uploadImageItems.get(0).getImagePath() : "");
            if (okResponse.isSuccessful()) {
                String res = okResponse.body().string();
                JSONObject mainObj = new JSONObject(res);
                int code = mainObj.optInt("code");
                String desc = mainObj.optString("Desc");
                if (code == SimpleResponse.CODE_SUCCESS) {
                    Gson gson = new Gson();
                    Account account = gson.fromJson(mainObj.optString("msg"), Account.class);
                    if (vri.isRegisterAndLogin) {
                        // Only for register-and-login; the password comes from the request object,
                        // while the account id, avatar and pendant come from the server reply.
                        Account.changeAcctList(null, account.getWjacct(), vri.pass,
                                account.getAvatar(), account.getPendant());
                    }
                    org.greenrobot.eventbus.EventBus.getDefault().post(AccountChangeEvent.createWithResult("all", account, code, desc));
                } else {
                    org.greenrobot.eventbus.EventBus.getDefault().post(AccountChangeEvent.createWithResult("all", null, code, desc));
                }
            } else {
                // An HTTP error status carries no code or description, only the null account.
                org.greenrobot.eventbus.EventBus.getDefault().post(AccountChangeEvent.create("all", null));
            }
        } catch (JSONException | IOException e) {
            if (AppLogger.isLogEnabled())
                AppLogger.debugWithStack("BaseSendToServerTask", e);
            org.greenrobot.eventbus.EventBus.getDefault().post(AccountChangeEvent.create("all", null));
        }
    }
}
