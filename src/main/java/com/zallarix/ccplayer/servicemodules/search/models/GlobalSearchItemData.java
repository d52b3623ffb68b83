/*
 * Holds one global search hit as parsed from JSON by Gson, with extra counters kept in the nested
 * Ext object. The image, title and description getters switch to values from mAuditInfo when the
 * item is audited (mAuditState 1) and the audit marks a circle master. In that case each getter
 * falls back to the plain field when the audited value is empty. The remaining getters read plain
 * fields or pass through to Ext.
 */
package com.zallarix.ccplayer.servicemodules.search.models;

import android.text.TextUtils;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.yxcircle.models.AuditInfo;
import com.zallarix.widget.TagView;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GlobalSearchItemData implements Serializable {

    private static final long serialVersionUID = -8891239786821569061L;

    /**
     * The field defaults apply when Gson builds the object through the implicit no-argument
     * constructor. A key missing from the JSON leaves the default in place, but an explicit JSON
     * null replaces it with null.
     */
    @SerializedName("imageurl")
    private String mImageUrl = "";

    @SerializedName("title")
    private String mTitle = "";

    @SerializedName("desc")
    private String mDesc  = "";

    @SerializedName("url")
    private String mUrl   = "";

    @SerializedName("id")
    private int mId;

    @SerializedName("type")
    private int mType;

    @SerializedName("ext")
    private Ext mExt = new Ext();

    @SerializedName("time")
    private long mTime;

    /**
     * Gson matches the key exactly as spelled here, and renaming the Java field leaves the key
     * unchanged.
     */
    @SerializedName("oderKey")
    private long mOrderKey;

    @SerializedName("auditState")
    private int mAuditState;

    @SerializedName("auditInfo")
    private AuditInfo mAuditInfo = new AuditInfo();

    /**
     * Has no JSON key and is filled lazily by getImagePicUrl.
     */
    private PicUrl mImagePicUrl;

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public int getId() {
        return mId;
    }

    public String getImageUrl() {
        // For example, with mAuditState 1, a circle master and an empty cover picture, this
        // returns mImageUrl. With a non-empty cover picture it returns that picture instead.
        if(mAuditState == 1 && mAuditInfo.isCircleMaster()) {
            String gCoverPic = mAuditInfo.getGCoverPic();
            if(TextUtils.isEmpty(gCoverPic)) {
                gCoverPic = mImageUrl;
            }
            return gCoverPic;
        }
        return mImageUrl;
    }

    public PicUrl getImagePicUrl() {
        // Unlike getImageUrl, this branch also requires a non-empty cover picture, so an empty one
        // falls through to the cached PicUrl. The audited PicUrl is returned without being cached.
        if(mAuditState == 1 && !TextUtils.isEmpty(mAuditInfo.getGCoverPic()) && mAuditInfo.isCircleMaster()) {
            return mAuditInfo.getGCoverPicUrl();
        }
        // Builds the PicUrl once, then reuses it on later calls.
        if(mImagePicUrl == null) {
            mImagePicUrl = new PicUrl(mImageUrl);
        }
        return mImagePicUrl;
    }

    public String getTitle() {
        // Follows the same audited-or-fallback rule as getImageUrl, using the audited circle name.
        if(mAuditState == 1 && mAuditInfo.isCircleMaster()) {
            String gName = mAuditInfo.getGName();
            if(TextUtils.isEmpty(gName)) {
                gName = mTitle;
            }
            return gName;
        }
        return mTitle;
    }

    public String getDesc() {
        // Follows the same rule again, using the audited introduction and falling back to mDesc.
        if(mAuditState == 1 && mAuditInfo.isCircleMaster()) {
            String introduction = mAuditInfo.getGIntro();
            if(TextUtils.isEmpty(introduction)) {
                introduction = mDesc;
            }
            return introduction;
        }
        return mDesc;
    }

    public String getUrl() {
        return mUrl;
    }

    public long getOrderKey() {
        return mOrderKey;
    }

    /**
     * This getter and the other Ext pass-throughs read mExt without a null check. Only the two
     * setters below recreate Ext when it is null.
     */
    public int getPostNum() {
        return mExt.getPostNum();
    }

    public String getNickName() {
        return mExt.getNickName();
    }

    public int getCommentCount() {
        return mExt.getCommentCount();
    }

    public int getIsMyComment() {
        return mExt.getIsMyComment();
    }

    public int getFavorCount() {
        return mExt.getFavorCount();
    }

    public int getIsMyFavor() {
        return mExt.getIsMyFavor();
    }

    public String getGName() {
        return mExt.getGName();
    }

    public TagView.Tag getTag() {
    	return mExt.getTag();
    }

    public int getCandyNum() {
        return mExt.getCandyNum();
    }

    public int getIsMyCandy() {
        return mExt.getIsMyCandy();
    }

    public void setCandyNum(int num) {
        // Recreates Ext when the JSON supplied "ext" as null, so the candy values can still be
        // stored.
        if (mExt == null) {
            mExt = new Ext();
        }
        mExt.setCandyNum(num);
    }

    public void setIsMyCandy(int isMyCandy) {
        if (mExt == null) {
            mExt = new Ext();
        }
        mExt.setIsMyCandy(isMyCandy);
    }

    public long getTime() {
        return mTime;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }


    /**
     * Maps the nested "ext" JSON object. Its private getters can still be called by the outer
     * class, because Java allows that inside the same top-level class.
     */
    public static class Ext implements Serializable{

        private static final long serialVersionUID = 5577587970843423009L;

        @SerializedName("postNum")
        private int postNum;

        @SerializedName("nickname")
        private String nickName;

        @SerializedName("commentCount")
        private int mCommentCount;

        @SerializedName("ismycomment")
        private int mIsMyComment;

        @SerializedName("favorCount")
        private int mFavorCount;

        @SerializedName("ismyfavor")
        private int mIsMyFavor;

        @SerializedName("gName")
        private String mGName = "";

        @SerializedName("tags")
        private List<TagView.Tag> mTagList = new ArrayList<>();

        @SerializedName("followNum")
        private int followNum;

        @SerializedName("ismycandy")
        private int mIsMyCandy;

        @SerializedName("candyCount")
        private int mCandyNum;

        private int getPostNum() {
            return postNum;
        }

        public String getNickName() {
            return nickName;
        }

        public int getCommentCount() {
            return mCommentCount;
        }

        private int getIsMyComment() {
            return mIsMyComment;
        }

        public int getFavorCount() {
            return mFavorCount;
        }

        private int getIsMyFavor() {
            return mIsMyFavor;
        }

        public String getGName() {
            return mGName;
        }

        public TagView.Tag getTag() {
        	// Returns only the first tag, or null when the "tags" list is empty.
        	return mTagList.isEmpty() ? null : mTagList.get(0);
        }

        public int getCandyNum() {
            return mCandyNum;
        }

        public int getIsMyCandy() {
            return mIsMyCandy;
        }

        public void setCandyNum(int mCandyNum) {
            this.mCandyNum = mCandyNum;
        }

        public void setIsMyCandy(int mIsMyCandy) {
            this.mIsMyCandy = mIsMyCandy;
        }
    }
}
