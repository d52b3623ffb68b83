/*
 * Serializable record of one splash ad, with each field bound to a JSON key by @SerializedName for
 * Gson. String fields default to empty and finishTime to Long.MAX_VALUE, so keys missing from the
 * JSON keep these values and an ad with no finish time never ends by time. isExpire is the only
 * method with logic; every other member just reads or writes one field.
 */
package com.zallarix.ccplayer.servicemodules.config;

import android.text.TextUtils;

import com.zallarix.util.TimeUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SplashAds implements Serializable {

    /**
     * Fixed so serialized instances stay readable when the class changes.
     */
    private static final long serialVersionUID = 3305387704130767381L;

    @SerializedName("id")
    private int mId;

    @SerializedName("pushId")
    private String mPushId = "";

    @SerializedName("title")
    private String mTitle = "";

    @SerializedName("picUrl")
    private String mPicUrl = "";

    @SerializedName("linkUrl")
    private String mLinkUrl = "";

    @SerializedName("protocol")
    private String mProtocol = "";

    @SerializedName("target")
    private String mTarget = "";

    @SerializedName("purpose")
    private int mPurpose;

    @SerializedName("startTime")
    private long mStartTime;               // 广告开始时间

    @SerializedName("durationTime")
    private int mDurationTime;              // 广告的显示时间

    @SerializedName("contentMode")
    private int mContentMode;

    @SerializedName("finishTime")
    private long mFinishTime = Long.MAX_VALUE;               //广告结束时间

    /**
     * 广告按钮内容
     */
    @SerializedName("buttonContent")
    private String mButtonContent = "";

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getPicUrl() {
        return mPicUrl;
    }

    public void setPicUrl(String picUrl) {
        mPicUrl = picUrl;
    }

    public String getLinkUrl() {
        return mLinkUrl;
    }

    public String getProtocol() {
        return mProtocol;
    }

    public void setProtocol(String protocol) {
        this.mProtocol = protocol;
    }

    public String getTarget() {
        return mTarget;
    }

    public void setTarget(String target) {
        mTarget = target;
    }

    public int getPurpose() {
        return mPurpose;
    }

    public void setPurpose(int purpose) {
        mPurpose = purpose;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public int getDurationTime() {
        return mDurationTime;
    }

    /**
     * Both bounds are inclusive and are compared with TimeUtils.getCurrentTimeMillis: with
     * startTime 1000 and finishTime 2000, times 1000 through 2000 are live while 999 and 2001 are
     * expired. startTime defaults to 0, so an unset start never blocks the ad.
     */
    public boolean isExpire(){
        // An ad with a null or empty picture URL counts as expired whatever the time.
        if (TextUtils.isEmpty(mPicUrl)){
            return true;
        }
        long currentTime = TimeUtils.getCurrentTimeMillis();
        return currentTime > mFinishTime || currentTime < mStartTime;
    }

    public void setDurationTime(int durationTime) {
        mDurationTime = durationTime;
    }

    public void setLinkUrl(String linkUrl){
        mLinkUrl = linkUrl;
    }

    public void setFinishTime(long finishTime) {
        mFinishTime = finishTime;
    }
}
