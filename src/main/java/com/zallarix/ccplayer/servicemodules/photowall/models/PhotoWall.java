/*
 * Gson-mapped, Serializable model of one photo wall post: author fields, a cover, and the favor
 * and comment lists with a favor count. Image size and type accessors forward to the embedded
 * PhotoWallCover, which holds the cover fields and works out display sizes. The comment and favor
 * lists are edited in place through the add, remove and clear methods; each of these first
 * recreates a null list as an empty one. The content spannable, the picture URLs and the user info
 * are built lazily on first request and then cached.
 */
package com.zallarix.ccplayer.servicemodules.photowall.models;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.emoji.EmotionManager;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ListUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 画板对象.
 */
public class PhotoWall implements Serializable {

    private static final long serialVersionUID = 257440412792953026L;
    @SerializedName("nickname")
    private String mNickname = "";
    @SerializedName("avatar")
    private String mAvatar = "";
    @SerializedName("title")
    private String mTitle = "";
    @SerializedName("uid")
    private int mUid;
    @SerializedName("id")
    private int mId;
    /**
     * Local send status, one of SUCCESS, SENDING or FAIL; it starts as SUCCESS and carries no JSON
     * key.
     */
    private int mState = SUCCESS;
    @SerializedName("pvs")
    private int mReadNum;
    /**
     * Transient cache for the emoji-rendered title, so it is left out of serialization and rebuilt
     * by getContent when next asked for.
     */
    private transient SpannableStringBuilder mContent;
    @SerializedName("cover")
    private PhotoWallCover mCover = new PhotoWallCover();
    @SerializedName("userInfo")
    private User mUserInfo;
    /**
     * Caches filled by getPicUrl and getHeadUrl, or replaced through their setters.
     */
    private PicUrl mPicUrl, mHeadUrl;
    /**
     * Server favor flag, where 1 means favored; isFavor and setFavor read and write this int.
     */
    @SerializedName("iHasFavor")
    private int mIntIsFavor;
    private boolean mIsFavor = false;
    @SerializedName("sex")
    private int mSex = 2;
    @SerializedName("favorCount")
    private int mFavorCount;

    @SerializedName("favors")
    private ArrayList<PwFavor> mPwFavors = new ArrayList<PwFavor>();

    @SerializedName("comments")
    private ArrayList<PwComment> mPwComments = new ArrayList<PwComment>();

    public static final int SUCCESS = 0;
    public static final int SENDING = 1;
    public static final int FAIL = 2;


    /**
     * Builds a User holding only the avatar when none came from JSON. The result is cached, so
     * later setAvatar calls don't reach it.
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

    public void setReadNum(int readNum) {
        mReadNum = readNum;
    }

    public int getReadNum() {
        return mReadNum;
    }

    /**
     * Renders mTitle through EmotionManager once and keeps the result, so a later setTitle doesn't
     * change what this returns.
     */
    public SpannableStringBuilder getContent() {
        if (mContent == null) {
            mContent = EmotionManager.buildSpannableDefault(mTitle, false);
        }
        return mContent;
    }

    public int getIsOrigin() {
        return mCover.getIsOrigin();
    }

    public void setIsOrigin(int isOrigin) {
        mCover.setIsOrigin(isOrigin);
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
    }

    public int getUid() {
        return mUid;
    }

    public String getUrl() {
        return mCover.getUrl();
    }

    /**
     * Turns a null title into "" so callers never get null.
     */
    public String getTitle() {
        return TextUtils.isEmpty(mTitle) ? "" : mTitle;
    }


    /**
     * Built from the cover URL on first call and then cached; setUrl afterwards doesn't refresh it
     * unless setPicUrl is also called.
     */
    public PicUrl getPicUrl() {
        if (mPicUrl == null) {
            mPicUrl = PicUrl.newPicUrl(mCover.getUrl());
        }
        return mPicUrl;
    }

    /**
     * Built from mAvatar on first call and cached; later setAvatar calls don't refresh it.
     */
    public PicUrl getHeadUrl() {
        if (mHeadUrl == null) {
            mHeadUrl = PicUrl.newPicUrl(mAvatar);
        }
        return mHeadUrl;
    }

    public int getWidth() {
        return mCover.getWidth();
    }

    public int getHeight() {
        return mCover.getHeight();
    }

    public String getNickname() {
        return mNickname;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public int getRealWidth() {
        return mCover.getRealWidth();
    }

    public int getRealHeight() {
        return mCover.getRealHeight();
    }

    public int getId() {
        return mId;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public void setUid(int uid) {
        mUid = uid;
    }

    public void setUrl(String url) {
        mCover.setUrl(url);
    }

    public void setNickname(String nickname) {
        mNickname = nickname;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setPicUrl(PicUrl picUrl) {
        mPicUrl = picUrl;
    }

    public void setHeadUrl(PicUrl headUrl) {
        mHeadUrl = headUrl;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setWidth(int width) {
        mCover.setWidth(width);
    }

    public void setHeight(int height) {
        mCover.setHeight(height);
    }

    public int getType() {
        return mCover.getType();
    }

    public void setType(int type) {
        mCover.setType(type);
    }

    public void setRealWidth(int realWidth) {
        mCover.setRealWidth(realWidth);
    }

    public void setRealHeight(int realHeight) {
        mCover.setRealHeight(realHeight);
    }

    public ArrayList<PwFavor> getPwFavors() {
        return mPwFavors;
    }

    public void setPwFavors(ArrayList<PwFavor> pwFavors) {
        mPwFavors = pwFavors;
    }

    public ArrayList<PwComment> getPwComments() {
        return mPwComments;
    }

    /**
     * Reads the last comment in the list and returns its id. Returns 0 when the list is null or
     * ListUtil.getItem yields no item for that index.
     */
    public int getLastCommentId() {
        int lastId = 0;

        if (mPwComments != null) {
            PwComment comment = ListUtil.getItem(mPwComments, mPwComments.size() - 1);
            if (comment != null) {
                lastId = comment.getId();
            }
        }

        return lastId;
    }

    public void setPwComments(ArrayList<PwComment> pwComments) {
        mPwComments = pwComments;
    }

    /**
     * Large-view width comes from ScreenUtil.getMinScreenSize, not from the cover.
     */
    public int getBigWidth() {
        return ScreenUtil.getMinScreenSize();
    }

    /**
     * Scales the cover height to the large-view width, keeping the aspect ratio. For example, a
     * min screen size of 1080 and an 800x600 cover give 1080*600/800 = 810. A zero width returns
     * the raw height instead, which avoids dividing by zero.
     */
    public int getBigHeight() {
        if (mCover.getWidth() > 0) {
            return getBigWidth() * mCover.getHeight() / mCover.getWidth();
        } else {
            return mCover.getHeight();
        }
    }

    /**
     * Skips comments already present. PwComment equality compares only mKey, so a second copy with
     * the same key is ignored.
     */
    public void addComment(PwComment comment) {
        if (mPwComments == null) {
            mPwComments = new ArrayList<PwComment>();
        }

        if (!mPwComments.contains(comment)) {
            mPwComments.add(comment);
        }

    }

    /**
     * Appends every given comment with no duplicate check, unlike the single-comment overload.
     */
    public void addComment(ArrayList<PwComment> comments) {
        if (mPwComments == null) {
            mPwComments = new ArrayList<PwComment>();
        }
        mPwComments.addAll(comments);

    }

    /**
     * Inserts the batch at index, which must lie between 0 and the current size or ArrayList
     * throws IndexOutOfBoundsException.
     */
    public void addComment(ArrayList<PwComment> comments, int index) {
        if (mPwComments == null) {
            mPwComments = new ArrayList<PwComment>();
        }
        mPwComments.addAll(index, comments);
    }


    /**
     * Leaves an empty, non-null list either way.
     */
    public void clearComment() {
        if (mPwComments == null) {
            mPwComments = new ArrayList<PwComment>();
        } else {
            mPwComments.clear();
        }
    }


    /**
     * Adds the favor at the head of the list and increments mFavorCount only when no equal favor
     * (by PwFavor.equals) is already there. Returns true just in that case, so callers can tell
     * whether the count moved.
     */
    public boolean addFavor(PwFavor pwFavor) {
        boolean isSuc = false;

        if (mPwFavors == null) {
            mPwFavors = new ArrayList<PwFavor>();
        }

        if (!mPwFavors.contains(pwFavor)) {
            mPwFavors.add(0, pwFavor);
            mFavorCount++;
            isSuc = true;
        }

        return isSuc;
    }

    public void clearFavor() {
        if (mPwFavors == null) {
            mPwFavors = new ArrayList<PwFavor>();
        } else {
            mPwFavors.clear();
        }
    }

    /**
     * Appends the whole batch without a duplicate check and without touching mFavorCount.
     */
    public void addFavor(ArrayList<PwFavor> pwFavors) {

        if (mPwFavors == null) {
            mPwFavors = new ArrayList<PwFavor>();
        }

        mPwFavors.addAll(pwFavors);
    }


    public boolean isFavor() {
        return mIntIsFavor == 1;
    }

    public void setFavor(boolean isFavor) {
        mIntIsFavor = isFavor ? 1 : 0;
    }


    public int getFavorCount() {
        return mFavorCount;
    }

    public void setFavorCount(int favorCount) {
        mFavorCount = favorCount;
    }


    /**
     * Scans for the first favor whose uid matches the logged-in account from AppContext, then
     * removes it, decrements mFavorCount and returns it. Returns null when the list is null or has
     * no match.
     */
    public PwFavor removeFavor() {
        if (mPwFavors != null) {

            for (int i = 0; i < mPwFavors.size(); i++) {
                PwFavor pwFavor = mPwFavors.get(i);
                if (pwFavor.getUid() == AppContext.getInstance().getAccount().getUid()) {
                    mPwFavors.remove(pwFavor);
                    mFavorCount--;
                    return pwFavor;
                }
            }

            return null;
        }

        return null;
    }

    /**
     * Removes the first comment with the same key and reports whether one was found.
     */
    public boolean removeComment(PwComment pwComment) {
        if (mPwComments != null && mPwComments.remove(pwComment)) {
            return true;
        }

        return false;
    }

    /**
     * True when at least one comment with a matching key was removed.
     */
    public boolean removeComments(ArrayList<PwComment> pwComments) {
        if (mPwComments != null && mPwComments.removeAll(pwComments)) {
            return true;
        }

        return false;
    }

    /**
     * Two posts of the same class are equal when both uid and id match. Anything else falls back
     * to Object.equals, which is identity, and false for null.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) {
            return super.equals(o);
        } else {
            return ((PhotoWall) o).getUid() == mUid && ((PhotoWall) o).getId() == mId;
        }

    }

    /**
     * Uses only uid and id, the fields equals compares, so equal posts hash the same. For example,
     * uid 7 and id 3 give 4.
     */
    @Override
    public int hashCode() {
        return mUid - mId;
    }

    public int getSex() {
        return mSex;
    }

}
