/*
 * Sends a user-info change, with its images going through the base upload flow. Each uploaded
 * image's path is written as "background" into the target's update map, along with its header
 * info. submit sends the change synchronously, updates the local account's background from the
 * first item on success, and always posts an AccountChangeEvent, with a null account on failure.
 * submit posts no result message, so the callback hears only about upload-stage failures.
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

/**
 * 修改用户信息任务
 */
class UserInfoSendTask extends BaseSendToServerTask<UserInfoModify> {
    UserInfoSendTask(UserInfoModify userInfo, List<UploadImageItem> items, SendCallback<UserInfoModify> callback) {
        super(userInfo, items, callback);
    }

    @Override
    protected ArrayMap<String, String> getExtraParams() {
        return getBaseParams();
    }

    @Override
    protected void onItemUploaded(int position, UserInfoModify target, UploadImageItem cUploadImageItem) {
        // Writes into the target's own map, so with several images the later ones overwrite the
        // same keys.
        ArrayMap<String, String> infoParams = target.getUpdateInfos();
        infoParams.put("background", cUploadImageItem.getImagePath());
        //headerInfo
        infoParams.put("photeInfo", cUploadImageItem.getUpdateHeaderInfo());
    }

    @Override
    protected void submit(UserInfoModify target, List<UploadImageItem> items) {
        SimpleResponse simpleResponse = ApiRequests.submitUserInfoSync(target);
        // The first item is taken as the background image, so at least one item is expected here.
        UploadImageItem header = items.get(0);

        Account account = AppContext.getInstance().getAccount();
        boolean isSuccess = simpleResponse.getCode() == SimpleResponse.CODE_SUCCESS;
        // Only a success code updates the stored account; the event below is posted either way,
        // carrying the account or null plus the header item's file path.
        if (isSuccess) {
            // 本地数据更新
            account.setBackGround(header.getImagePath());
        }

        // 推送通知
        EventBus.getDefault().post(AccountChangeEvent.create("background", isSuccess ? account : null, header.getFilePath()));
    }

}
