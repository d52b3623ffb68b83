/*
 * Records an account that has signed in on this device: its account key, avatar string, stored
 * password, password length and an optional user object that Gson fills from "userInfo". The
 * pendant getters and the setter create that user object from the avatar string when it is
 * missing, so they always work on a non-null user. The static helper blanks the stored password of
 * the current account in the cached account list and saves the list back.
 */
package com.zallarix.ccplayer.servicemodules.login.models;

import android.text.TextUtils;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.util.cache.AppCache;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 同一设备登陆过的账号
 *
 */
public class LoginAccount implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("wjacct")
    public String wjacct = "";
    @SerializedName("avatar")
    public String avatar = "";
    @SerializedName("pass")
    public String pass = "";
    @SerializedName("userInfo")
    public User mUserInfo;
    /**
     * 头像图片
     */
    public PicUrl picUrl;

    /**
     * 密码长度
     */
    @SerializedName("passLen")
    public int passLen;

    LoginAccount() {
    }

    public PicUrl getAvatarPicUrl() {
        if (picUrl == null) {
            picUrl = new PicUrl(avatar);
        }

        return picUrl;
    }


    public PicUrl getPendantPicUrl() {
        if (mUserInfo == null) {
            mUserInfo = new User();
            mUserInfo.setAvatar(avatar);
        }

        return mUserInfo.getPendantPicUrl();
    }

    public String getPendant() {
        if (mUserInfo == null) {
            mUserInfo = new User();
            mUserInfo.setAvatar(avatar);
        }

        return mUserInfo.getPendant();
    }

    public void setPendant(String pendantModel) {
        if (mUserInfo == null) {
            mUserInfo = new User();
            mUserInfo.setAvatar(avatar);
        }

        mUserInfo.setPendant(pendantModel);
    }


    /**
     * 清除当前账号保存的密码
     */
    public static void clearAndSavePwdWhenTokenInvalidate() {
        ArrayList<LoginAccount> loginAccounts = AppCache.getLoginAccounts();
        // With no cached accounts, it neither reads the current account nor saves anything.
        if (loginAccounts == null || loginAccounts.size() == 0) {
            return;
        }

        String wjacct = AppContext.getInstance().getAccount().getWjacct();
        for (int i = 0; i < loginAccounts.size(); i++) {
            LoginAccount account = loginAccounts.get(i);
            if (TextUtils.equals(account.wjacct, wjacct)) {
                account.pass = "";
            }
        }

        AppCache.saveLoginAccounts(loginAccounts);

    }
}
