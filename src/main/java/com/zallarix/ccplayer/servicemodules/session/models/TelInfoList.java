/*
 * Holds a server reply that matches local phone contacts against user records keyed by phone
 * number, and counts how many of them are already friends. initData copies the caller's contact
 * list, fills each contact's uid, nickname, initial letter, avatar, status and User from the "msg"
 * object, then makes that copy the new data. The copy holds the same PhoneContact objects, so the
 * caller's contacts are changed in place too.
 */
package com.zallarix.ccplayer.servicemodules.session.models;

import android.text.TextUtils;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.util.AppLogger;
import com.zallarix.util.InitialLetters;
import com.zallarix.widget.util.ToastUtil;
import com.lzy.okcallback.SimpleResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：本地通讯录的用户信息
 */
public class TelInfoList extends SimpleResponse {

    private static final long serialVersionUID = -5563400195422521866L;
    /**
     * Number of contacts whose status is 1; initData resets it to 0 before counting.
     */
    private int friend;
    private ArrayList<PhoneContact> data = new ArrayList<PhoneContact>();

    public int getFriend() {
        return friend;
    }

    public void setFriend(int friend) {
        this.friend = friend;
    }

    public ArrayList<PhoneContact> getData() {
        return data;
    }

    public void setData(ArrayList<PhoneContact> data) {
        this.data = data;
    }

    /**
     * 用户信息的初始化方法
     */
    public void initData(JSONObject results, List<PhoneContact> list) throws JSONException {
        code = results.optInt("code");
        Desc = results.optString("Desc");
        // Throws if "msg" is absent, leaving initData before any contact is touched, although code
        // and Desc are already set.
        JSONObject msgObject = results.getJSONObject("msg");
        friend = 0;
        // Shallow copy, so infos.get(i) below is the very object held in info.
        ArrayList<PhoneContact> infos = new ArrayList<PhoneContact>(list);
        for (int i = 0; i < list.size(); i++) {
            PhoneContact info = list.get(i);
            try {
                // Null when the reply has no entry for this number; the next line then throws and
                // the catch below handles it.
                JSONObject userObj = msgObject.optJSONObject(info.phoneNum);
                info.uid = userObj.optInt("uid");
                info.nick = userObj.optString("nickname");
                String initiaName = InitialLetters.toPinyin(info.name);// 获取名字的拼音
                info.alpha = InitialLetters.getInitial(initiaName);// 获取拼音的首字母
                info.addType = 0;
                String avatar = userObj.optString("avatar");
                if (!TextUtils.isEmpty(avatar)) {
                    PicUrl pic = new PicUrl(avatar);
                    info.avatar = pic;
                }
                info.status = userObj.optInt("status");

                // Status 1 counts as a friend, status 2 sets addType to 1, and any other status
                // keeps addType at 0.
                if (info.status == 1) {
                    friend++;
                } else if (info.status == 2) {
                    infos.get(i).addType = 1;
                }
                // An existing User is reused and re-initialised rather than replaced.
                User user = info.mUserInfo;
                if (user == null) {
                    user = new User();
                    info.mUserInfo = user;
                }
                JSONObject userInfo = userObj.optJSONObject("userInfo");
                user.init(userInfo);
            } catch (Exception e) {
                // Catching inside the loop lets one bad entry fail alone: a toast shows for each
                // failing contact, and that contact stays in data with only the fields set before
                // the failure.
                ToastUtil.showToast("联系人数据解析异常");
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack("HomeActivity", e);
                }
            }

        }
        this.data = infos;

    }
}
