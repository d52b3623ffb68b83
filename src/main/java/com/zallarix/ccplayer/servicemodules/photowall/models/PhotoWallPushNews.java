/*
 * Gson-mapped push notification about a photo wall, adapting its JSON to the IPushNews interface
 * used by the discovery feed. Object id, content, image and both delete times come from the nested
 * Detail and fall back to 0, "" or an empty PicUrl when there is no detail. Favor, comment, reply
 * and see-all members return fixed values or do nothing. Avatar PicUrls and the sender User are
 * built lazily and cached.
 */
package com.zallarix.ccplayer.servicemodules.photowall.models;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.discovery.models.IPushNews;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 画板推送信息.
 */
public class PhotoWallPushNews implements IPushNews, Serializable {

    private static final long serialVersionUID = 3117511851207101093L;
    @SerializedName("umId")
    private int mId;
    @SerializedName("action")
    private int mAction;
    @SerializedName("itemId")
    private int mCid;
    @SerializedName("detail")
    private Detail mDetail;
    @SerializedName("fromUid")
    private int mFromUid;
    @SerializedName("toUid")
    private int mToUid;
    @SerializedName("fromNickname")
    private String mFromName = "";
    @SerializedName("fromAvatar")
    private String mFromAvatar = "";
    @SerializedName("toNickname")
    private String mToName = "";
    @SerializedName("createTime")
    private long time;

    @SerializedName("sex")
    private int mSex = 2;
    //额外字段
    private PicUrl mFromPicUrl, mToPicUrl;

    @SerializedName("fromUserInfo")
    private User mFromUser;

    /**
     * Photo wall delete time from detail "deleteTime"; 0 without detail.
     */
    @Override
    public long getObjDelTime() {
        return mDetail != null ? mDetail.mPwDeleteTime : 0;
    }

    @Override
    public int getAction() {
        return mAction;
    }

    /**
     * The photo wall's id from detail "id", as opposed to getId, which is the notification's own
     * "umId".
     */
    @Override
    public int getObjId() {
        return mDetail != null ? mDetail.mPid : 0;
    }

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public PicUrl getFromAvatar() {
        if (mFromPicUrl == null) {
            mFromPicUrl = PicUrl.newPicUrl(mFromAvatar);
        }

        return mFromPicUrl;
    }

    /**
     * Always an empty-URL PicUrl, since this news keeps no recipient avatar; it is cached after
     * the first call.
     */
    @Override
    public PicUrl getToAvatar() {
        if (mToPicUrl == null) {
            mToPicUrl = PicUrl.newPicUrl("");
        }

        return mToPicUrl;
    }

    @Override
    public String getFromName() {
        return mFromName;
    }

    @Override
    public String getToName() {
        return mToName;
    }

    @Override
    public long getTime() {
        return time;
    }

    /**
     * Returns null rather than an empty list, so callers must check before iterating.
     */
    @Override
    public ArrayList<PicUrl> getPics() {
        return null;
    }

    @Override
    public String getObjContent() {
        return "";
    }

    @Override
    public String getContent() {
        return mDetail != null ? mDetail.mContent : "";
    }

    /**
     * Without a detail, a new empty PicUrl is made on each call instead of a cached one.
     */
    @Override
    public PicUrl getPic() {
        return mDetail != null ? mDetail.getImg() : new PicUrl("");
    }

    /**
     * Item delete time from detail "itemDeleteTime", separate from the wall's own delete time in
     * getObjDelTime.
     */
    @Override
    public long getDelTime() {
        return mDetail != null ? mDetail.mDeleteTime : 0;
    }

    /**
     * The favor and see-all members below return constants or ignore their arguments, so favor
     * state for this news never changes.
     */
    @Override
    public int getFavorCount() {
        return 0;
    }

    @Override
    public boolean isFavored() {
        return false;
    }

    @Override
    public void setFavor(int isFavor) {
    }

    @Override
    public void dealFavorCount(int operateCount) {

    }

    @Override
    public String getComment() {
        return "";
    }

    @Override
    public String getReply() {
        return "";
    }

    @Override
    public int getFromUid() {
        return mFromUid;
    }

    @Override
    public int getCommentId() {
        return 0;
    }

    @Override
    public boolean isSeeAll() {
        return false;
    }

    @Override
    public void setSeeAll(boolean seeAll) {

    }

    @Override
    public int getSourceDelete() {
        return 0;
    }

    @Override
    public int getSex() {
        return mSex;
    }

    /**
     * Builds a User with just the sender avatar URL when JSON gave no fromUserInfo; the result is
     * cached.
     */
    @Override
    public User getFromUser() {
        if (mFromUser == null) {
            mFromUser = new User();
            mFromUser.setAvatar(getFromAvatar().getUrl());
        }
        return mFromUser;
    }

    /**
     * 推送信息里的画板，详情对象.
     */
    public static class Detail implements Serializable {

        private static final long serialVersionUID = 7023028939676717161L;
        @SerializedName("id")
        private int mPid;
        @SerializedName("url")
        private String mImg;
        @SerializedName("content")
        private String mContent;
        private PicUrl mPicUrl;
        @SerializedName("deleteTime")
        private long mPwDeleteTime;
        @SerializedName("itemDeleteTime")
        private long mDeleteTime;

        /**
         * Private, yet the enclosing class calls it directly; it caches the PicUrl made from the
         * "url" field.
         */
        private PicUrl getImg() {
            if (mPicUrl == null) {
                mPicUrl = PicUrl.newPicUrl(mImg);
            }
            return mPicUrl;
        }
    }
}
