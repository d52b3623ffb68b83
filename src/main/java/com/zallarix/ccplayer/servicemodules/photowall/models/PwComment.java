/*
 * Gson-mapped, Serializable comment on a photo wall, identified by a client key rather than the
 * server id. The key, built as "Android" plus the current seconds in the constructor, drives both
 * equals and hashCode; PhotoWall relies on that for duplicate checks and removal.
 * getSpannableString builds and caches the display text, adding a reply prefix and a clickable
 * name span when the comment targets a user. Avatar PicUrl and user info are lazily built and
 * cached.
 */
package com.zallarix.ccplayer.servicemodules.photowall.models;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.emoji.EmotionManager;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.trends.models.Trends;
import com.zallarix.util.TimeUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 画板回复对象.
 */
public class PwComment implements Serializable {

    private static final long serialVersionUID = 4788196147365825425L;
    @SerializedName("id")
    private int mId;
    /**
     * Parent post id, with no JSON key; it is set through setPid.
     */
    private int mPid;
    @SerializedName("fromUid")
    private int mFromUid;
    @SerializedName("toUid")
    private int mToUid;
    @SerializedName("fromNickname")
    private String mFromName = "";
    @SerializedName("toNickname")
    private String mToName = "";
    @SerializedName("fromAvatar")
    private String mAvatar = "";
    @SerializedName("content")
    private String mContent = "";
    private PicUrl mPicUrl;
    @SerializedName("createTime")
    private long mTime;
    /**
     * Local state with no JSON key.
     */
    private int mState;
    @SerializedName("toId")
    private int mToId;
    /**
     * Client key that equals and hashCode compare; a JSON "key" replaces the generated one.
     */
    @SerializedName("key")
    private String mKey = "";

    @SerializedName("sex")
    private int mSex = 2;

    @SerializedName("userInfo")
    private User mUserInfo;

    /**
     * Transient cache for getSpannableString, so it is not serialized and is rebuilt after
     * deserialization.
     */
    private transient SpannableStringBuilder mSpannableString;

    /**
     * Gson uses this no-arg constructor when present, so parsed comments get a generated key that
     * a JSON "key" then overwrites.
     */
    public PwComment() {
        mKey = "Android" + TimeUtils.getCurrentSeconds();
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getPid() {
        return mPid;
    }

    public void setPid(int pid) {
        mPid = pid;
    }

    public int getFromUid() {
        return mFromUid;
    }

    public void setFromUid(int fromUid) {
        mFromUid = fromUid;
    }

    public int getToUid() {
        return mToUid;
    }

    public void setToUid(int toUid) {
        mToUid = toUid;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    /**
     * Built from the avatar on first call and cached; setAvatar afterwards doesn't refresh it.
     */
    public PicUrl getPicUrl() {
        if (mPicUrl == null) {
            mPicUrl = PicUrl.newPicUrl(mAvatar);
        }
        return mPicUrl;
    }

    public void setPicUrl(PicUrl picUrl) {
        mPicUrl = picUrl;
    }

    public String getFromName() {
        return mFromName;
    }

    public void setFromName(String fromName) {
        mFromName = fromName;
    }

    public String getToName() {
        return mToName;
    }

    public void setToName(String toName) {
        mToName = toName;
    }

    public long getTime() {
        return mTime;
    }

    /**
     * Formats mTime relative to now through TimeUtils.
     */
    public String getTimeStr() {
        return TimeUtils.formatRelativeTime(mTime);
    }

    public void setTime(long time) {
        mTime = time;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
    }

    public int getToId() {
        return mToId;
    }

    public void setToId(int toId) {
        mToId = toId;
    }

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        mKey = key;
    }

    /**
     * For a reply (mToUid > 0), prefixes "回复 " and the target name. The name span starts at index
     * 3, the prefix length, and covers the name's length. For example, the name "Tom" gives span 3
     * to 6. The context must then be an Activity because of the cast. The result is cached on the
     * first call, so the context and the name from that call stay.
     */
    public SpannableStringBuilder getSpannableString(Context context) {
        if (mSpannableString == null) {
            String text = mContent;
            if (mToUid > 0) {
                text = "回复 " + mToName + " : " + mContent;
            }
            mSpannableString = EmotionManager.buildSpannableDefault(text, false);
            if (mToUid > 0) {
                mSpannableString.setSpan(new Trends.UserLinkSpan(
                        (Activity) context,
                        Color.parseColor("#586c94"),
                        mToUid,
                        mToName,
                        mAvatar),
                        3,
                        3 + mToName.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        return mSpannableString;
    }

    /**
     * Equality uses only mKey, so two objects with different ids but the same key are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && getClass() == o.getClass()) {
            return mKey.equals(((PwComment) o).mKey);
        } else {
            return false;
        }
    }

    /**
     * Hashes mKey to stay consistent with equals.
     */
    @Override
    public int hashCode() {
        return mKey.hashCode();
    }

    public int getSex() {
        return mSex;
    }

    public void setSex(int mSex) {
        this.mSex = mSex;
    }

    /**
     * Creates a User holding only the avatar when none was parsed, then caches it.
     */
    public User getUserInfo() {
        if (mUserInfo == null) {
            mUserInfo = new User();
            mUserInfo.setAvatar(getAvatar());
        }
        return mUserInfo;
    }

    public void setUserInfo(User userInfo) {
        mUserInfo = userInfo;
    }
}
