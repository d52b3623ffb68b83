/*
 * Gson-mapped, serializable reply to a sign-in carrying the effect text, points earned and the
 * server's sign-in status. It has read-only accessors. Missing keys leave the defaults: "", 0 and
 * a fresh SignInfo.
 */
package com.zallarix.ccplayer.servicemodules.me.models;

import com.zallarix.ccplayer.servicemodules.yxintegrationsystem.models.SignInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/***
 * 签到返回的信息
 */
public class PostSignInMsg implements Serializable {

    private static final long serialVersionUID = -7958506244278327429L;
    /**
     * 签到动效描述
     */
    @SerializedName("desc")
    private String mDesc = "";

    /**
     * 签到获得的积分
     */
    @SerializedName("points")
    private int mPoints;

    /**
     * 服务端的签到状态
     */
    @SerializedName("signinStatus")
    private SignInfo mSignInfo = new SignInfo();

    public PostSignInMsg() {

    }

    public int getPoints() {
        return mPoints;
    }

    public String getDesc() {
        return mDesc;
    }

    public SignInfo getSignInfo() {
        return mSignInfo;
    }
}
