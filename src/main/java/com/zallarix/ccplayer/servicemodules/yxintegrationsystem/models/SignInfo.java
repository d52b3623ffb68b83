/*
 * Holds a sign-in status parsed from JSON: whether the user has signed in, the streak, points
 * earned and points available next, with getters only.
 */
package com.zallarix.ccplayer.servicemodules.yxintegrationsystem.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SignInfo implements Serializable {
    /**
     * These values are compared with getSignInStatus: 1 means signed in and 0 means not.
     */
    public static final int ALREADY_SIGN_IN = 1;
    public static final int NOT_SIGN_IN = 0;
    private static final long serialVersionUID = -8212099651843369549L;
    @SerializedName("signinStatus")
    private int mSignInStatus;//是否签到
    /**
     * The streak and next points are kept as Strings, while points earned is an int.
     */
    @SerializedName("continueCount")
    private String mSignInContinuous = "";//连续签到天数
    @SerializedName("points")
    private int mPoints;//获取积分
    @SerializedName("nextPoints")
    private String mNextPoints = "";//本轮签到明天可领取积分


    public int getSignInStatus() {
        return mSignInStatus;
    }

    public String getSignInContinuous() {
        return mSignInContinuous;
    }

    public int getPoints() {
        return mPoints;
    }

    public String getNextPoints() {
        return mNextPoints;
    }
}
