/*
 * Serializable Gson model of one comic post, where many fields accept alternate JSON keys so one
 * class can parse several response shapes. Several getters normalize values on read: a type of 0
 * reads as 2, negative counts are clamped to 0 and written back, the share image falls back to the
 * author's avatar, and the read count sums two page-view counters. Author data sits in a nested
 * Author object that the uid, nickname and avatar getters delegate to. mReadMore has no JSON key;
 * it starts at UNDEFINE and is set by callers.
 */
package com.zallarix.ccplayer.servicemodules.comic.models;

import android.text.TextUtils;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.community.PostBarControlUtil;
import com.zallarix.ccplayer.servicemodules.home.models.RecommendData;
import com.zallarix.widget.TagView;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 漫画系列中的内容
 */
public class Comic implements Serializable {
    /**
     * Changing this value stops previously serialized Comic objects from deserializing.
     */
    private static final long serialVersionUID = -7130214442640908714L;
    /**
     * Values for mReadMore; UNDEFINE (4) is the initial value until setReadMore is called.
     */
    public static final int HIDE_SEE_ALL_VIEW = 0;
    public static final int SHOW_SEE_ALL_VIEW_WITH_FULL = 1;
    public static final int SHOW_SEE_ALL_VIEW_WITH_PART = 2;
    public static final int UNDEFINE = 4;

    @SerializedName("id")
    private int mId;
    @SerializedName("img")
    private String mCoverImg = "";
    @SerializedName("type")
    private int mType;
    /**
     * 确定 content 为内容
     */
    @SerializedName(value = "content", alternate = {"brief"})
    private String mContent = "";
    /**
     * Filled from either favorCount or likes; a negative value is clamped to 0 by getFavourNum.
     */
    @SerializedName(value = "favorCount", alternate = {"likes"})
    private int mFavourNum;
    @SerializedName("commentCount")
    private int mCommentNum;
    /**
     * Stays null when the response has no pvs object, and getReadNum then returns 0.
     */
    @SerializedName("pvs")
    private RecommendData.PVCount mPVCount;
    @SerializedName("title")
    private String mTitle = "";
    @SerializedName(value = "time", alternate = {"release"})
    private long mCreateTime;
    /**
     * Starts as an empty Author so the delegating getters and getShareImageUrl need no null check;
     * setAuthor must not be given null.
     */
    @SerializedName(value = "author", alternate = {"User"})
    private Author mAuthor = new Author();
    /**
     * Starts empty, but hasPic still checks for null because setPictures or parsed JSON can
     * replace it.
     */
    @SerializedName(value = "covers", alternate = {"pictures"})
    private ArrayList<PicUrl> mPictures = new ArrayList<>();
    @SerializedName("youxinUrl")
    private String mYouxinUrl = "";
    @SerializedName("shareUrl")
    private String mShareUrl = "";
    @SerializedName("collectid")
    private int mCollectId;
    /**
     * Has no default, so it is null when the JSON has no tags; call hasTags before iterating.
     */
    @SerializedName(value = "tags", alternate = {"Tags"})
    private List<TagView.Tag> mTags;
    /**
     * 是否有看更多
     * 0 没有看更多
     * 1 有看更多
     * 2 有部分显示更多按钮
     */
    private int mReadMore = UNDEFINE;
    /**
     * 订阅的时间
     */
    @SerializedName("collectAt")
    private long mCollectAt;
    /**
     * 收藏排序标记
     */
    @SerializedName("orderKey")
    private long mOrderKey;
    /**
     * Filled from either ismyfavor or like and kept as an int flag.
     */
    @SerializedName(value = "ismyfavor", alternate = {"like"})
    private int mIsMyFavor;
    @SerializedName("ismycomment")
    private int mIsMyComment;

    /**
     * Adds the two counters from pvs, e.g. 120 and 30 give 150.
     */
    public int getReadNum() {
        return mPVCount != null ? (mPVCount.getYouxinAppCount()
                + mPVCount.getStrategyAppCountp()) : 0;
    }

    /**
     * A missing or zero type is reported as 2, so this getter never returns 0; setType(0) also
     * reads back as 2.
     */
    public int getType() {
        return mType == 0 ? 2 : mType;
    }

    /**
     * Falls back to the author's avatar when the cover is null or empty.
     */
    public String getShareImageUrl() {
        return TextUtils.isEmpty(mCoverImg) ? mAuthor.getAvatar() : mCoverImg;
    }

    public int getIsMyComment() {
        return mIsMyComment;
    }

    public void setIsMyComment(int isMyComment) {
        mIsMyComment = isMyComment;
    }

    public int getIsMyFavor() {
        return mIsMyFavor;
    }

    public void setIsMyFavor(int isMyFavor) {
        mIsMyFavor = isMyFavor;
    }

    /**
     * Nested author record; both name and nick JSON keys map to mNickname.
     */
    public static class Author implements Serializable {
        private static final long serialVersionUID = 6811521820337455166L;
        @SerializedName("uid")
        private int mUid;
        @SerializedName(value = "name", alternate = {"nick"})
        private String mNickname = "";
        @SerializedName("avatar")
        private String mAvatar = "";

        /**
         * Built from the avatar string on the first getAvatarPicUrl call and reused after that.
         */
        private PicUrl mAvatarPicUrl;

        public void setUid(int uid) {
            mUid = uid;
        }

        public void setNickname(String nickname) {
            mNickname = nickname;
        }

        public int getUid() {
            return mUid;
        }

        public String getNickname() {
            return mNickname;
        }

        public String getAvatar() {
            return mAvatar;
        }

        public PicUrl getAvatarPicUrl() {
            if (mAvatarPicUrl == null) {
                mAvatarPicUrl = new PicUrl(getAvatar());
            }
            return mAvatarPicUrl;
        }
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * These getters forward to mAuthor.
     */
    public int getUid() {
        return mAuthor.getUid();
    }

    public String getNickname() {
        return mAuthor.getNickname();
    }

    public String getAvatar() {
        return mAuthor.getAvatar();
    }

    public PicUrl getAvatarPicUrl() {
        return mAuthor.getAvatarPicUrl();
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public ArrayList<PicUrl> getPictures() {
        return mPictures;
    }

    public void setPictures(ArrayList<PicUrl> pictures) {
        mPictures = pictures;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(long createTime) {
        mCreateTime = createTime;
    }

    /**
     * A negative count is set to 0 and stored back, so later reads and serialization also see 0.
     */
    public int getCommentNum() {
        if (mCommentNum < 0) {
            mCommentNum = 0;
        }
        return mCommentNum;
    }

    public void setCommentNum(int commentNum) {
        mCommentNum = commentNum;
    }

    /**
     * Clamps negatives to 0 in the same way as getCommentNum.
     */
    public int getFavourNum() {
        if (mFavourNum < 0) {
            mFavourNum = 0;
        }
        return mFavourNum;
    }

    /**
     * Formats the clamped count, not the raw field.
     */
    public String getFavorNumText() {
        return PostBarControlUtil.favorCommentNumToString(getFavourNum());
    }

    public String getCommentNumText() {
        return PostBarControlUtil.favorCommentNumToString(getCommentNum());
    }

    public void setFavourNum(int favourNum) {
        mFavourNum = favourNum;
    }

    public List<TagView.Tag> getTags() {
        return mTags;
    }

    public void setTags(List<TagView.Tag> tags) {
        mTags = tags;
    }

    public long getOrderKey() {
        return mOrderKey;
    }

    public int getId() {
        return mId;
    }

    /**
     * Returns UNDEFINE until a caller sets one of the SEE_ALL_VIEW values.
     */
    public int getReadMore() {
        return mReadMore;
    }

    public void setReadMore(int readMore) {
        mReadMore = readMore;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setCoverImg(String coverImg) {
        mCoverImg = coverImg;
    }

    public void setYouxinUrl(String youxinUrl) {
        mYouxinUrl = youxinUrl;
    }

    public void setCollectId(int collectId) {
        mCollectId = collectId;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getYouxinUrl() {
        return mYouxinUrl;
    }

    public String getShareUrl() {
        return mShareUrl;
    }

    public int getCollectId() {
        return mCollectId;
    }

    public Author getAuthor() {
        return mAuthor;
    }

    public void setAuthor(Author author) {
        mAuthor = author;
    }

    /**
     * True only for a non-null list with at least one picture.
     */
    public boolean hasPic() {
        return mPictures != null && mPictures.size() > 0;
    }

    public boolean hasTags() {
        return mTags != null && mTags.size() > 0;
    }

    public long getCollectAt() {
        return mCollectAt;
    }

    public void setCollectAt(long collectAt) {
        mCollectAt = collectAt;
    }

}
