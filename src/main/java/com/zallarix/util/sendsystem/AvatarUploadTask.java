/*
 * Pushes a user's new avatar to the server and reflects the result locally. onItemUploaded adds
 * the uploaded image path and its header info to the modify object's update map, and submit posts
 * that map in one synchronous call. On a success code, the first item's image path becomes the
 * account avatar. An AccountChangeEvent keyed "photo" is posted either way: it carries the account
 * on success and null on failure.
 */
package com.zallarix.util.sendsystem;

import android.support.v4.util.ArrayMap;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.AccountChangeEvent;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.me.models.UserInfoModify;
import com.lzy.okcallback.SimpleResponse;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

class AvatarUploadTask extends BaseSendToServerTask<UserInfoModify> {

    AvatarUploadTask(UserInfoModify userInfo, List<UploadImageItem> items,
                         SendCallback<UserInfoModify> callback) {
        super(userInfo, items, callback);
    }

    @Override
    protected ArrayMap<String, String> getExtraParams() {
        return getBaseParams();

    }

    @Override
    protected void onItemUploaded(int index, UserInfoModify event, UploadImageItem item) {
        ArrayMap<String, String> params = event.getUpdateInfos();
        params.put("photo", item.getImagePath());
        params.put("photeInfo", item.getUpdateHeaderInfo());
    }

    @Override
    protected void submit(UserInfoModify event, List<UploadImageItem> photos) {
        SimpleResponse response = ApiRequests.submitUserInfoSync(event);

        // At least one item must reach submit, because get(0) on an empty list throws.
        UploadImageItem item = photos.get(0);
        Account account = AppContext.getInstance().getAccount();

        if (response.getCode() == SimpleResponse.CODE_SUCCESS) {
            account.updateAvatar(item.getImagePath());
        }
        EventBus.getDefault().post(AccountChangeEvent.create("photo",
                response.getCode() == SimpleResponse.CODE_SUCCESS ? account : null, item.getFilePath()));
    }

}
