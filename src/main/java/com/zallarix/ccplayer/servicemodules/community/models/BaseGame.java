/*
 * Holds the game fields shared by community payloads, which Gson reads with alternate keys for the
 * id and follow state, plus client-only loading and red-point flags. Icon and cover URLs are
 * wrapped in PicUrl objects on first request and cached on the instance. getGIconPicUrl(String)
 * swaps the cached icon wrapper when a different URL arrives. Equality and hash use only the game
 * id, so lists and sets treat two instances with the same id as one game whatever their names or
 * icons.
 */
package com.zallarix.ccplayer.servicemodules.community.models;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.community.mvp.GlobalGame;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 仅仅游戏信息的基类
 */
public class BaseGame implements Serializable {

    private static final long serialVersionUID = 3231485530776730607L;

    /***
     * 	游戏名
     */
    @SerializedName("gName")
    private String mGName = "";

    /***
     * 	游戏图标
     */
    @SerializedName("gIcon")
    private String mGIcon = "";

    /***
     * 游戏封面图片
     */
    @SerializedName("gCoverPic")
    private String mGCoverPic = "";

    /***
     *  是否已关注 1已关注 0 未关注
     */
    @SerializedName(value = "hasFollow", alternate = {"isFollow"})
    private int mHasFollow = -1;

    /**
     * Loading state toggled through setShowLoading; false by default.
     */
    private boolean mIsShowLoading;

    public boolean isShowLoading() {
        return mIsShowLoading;
    }

    public void setShowLoading(boolean showLoading) {
        mIsShowLoading = showLoading;
    }

    /***
     * 	所属游戏房间id
     */
    @SerializedName("gRoomId")
    private int mGRoomId;

    @SerializedName("pkgName")
    private List<String> mPkgName = new ArrayList<>();

    /**
     * Zone types: isOfficial() tests against 1, and a new or unparsed instance counts as official
     * because mZoneType starts at 1.
     */
    protected static final int ZONE_TYPE_OFFICIAL = 1;
    protected static final int ZONE_TYPE_USER = 3;

    @SerializedName("zoneType")
    private int mZoneType = ZONE_TYPE_OFFICIAL;

    /**
     * 是否有游戏更新
     */
    private boolean mHasRedPoint;

    @SerializedName("gZoneId")
    private int mGZoneId;//游戏专区id

    /**
     * Icon wrapper built on the first call to an icon getter and reused afterwards, so setGIcon
     * does not refresh it; only getGIconPicUrl(String) or setPicUrl replaces it.
     */
    private PicUrl mPicUrl;
    /**
     * Cover wrapper filled by getGCoverPicUrl from mGCoverPic on first call; setGCoverPic does not
     * refresh it afterwards.
     */
    private PicUrl mGCoverPicUrl;
    @SerializedName("userFollowKey")
    private String mUserFollowKey;

    public BaseGame() {
    }

    public BaseGame(int gId, String gname, String gicon) {
        this.mGId = gId;
        this.mGName = gname;
        this.mGIcon = gicon;
    }

    /**
     * The red point shows only when the flag from setHasRedPoint is true and GlobalGame also
     * reports this game id as differing.
     */
    public boolean isHasRedPoint() {
        return mHasRedPoint && GlobalGame.getInstance().isDiff(getGId());
    }

    public void setHasRedPoint(boolean mHasRedPoint) {
        this.mHasRedPoint = mHasRedPoint;
    }

    /**
     * Creates a wrapper only when none is cached, then returns the cached one; an existing wrapper
     * is kept even if icon is a different URL.
     */
    protected PicUrl initPicUrl(String icon) {

        if (getPicUrl() == null) {
            setPicUrl(new PicUrl(icon));
        }

        return getGIconPicUrl();
    }

    public PicUrl getGIconPicUrl() {

        if (getPicUrl() == null) {
            initPicUrl(getGIcon());
        }

        return getPicUrl();
    }

    /**
     * Returns the cached wrapper when its getUrl() equals gIcon; otherwise it builds, caches and
     * returns a new one. Example: cached "a.png", called with "b.png", so new PicUrl("b.png") is
     * stored.
     */
    public PicUrl getGIconPicUrl(String gIcon) {

        PicUrl url = getGIconPicUrl();

        if (!url.getUrl().equals(gIcon)) {
            url = new PicUrl(gIcon);
            setPicUrl(url);
        }

        return url;
    }

    /**
     * Because initPicUrl keeps an existing wrapper, this changes the icon only on an instance that
     * has none cached yet.
     */
    public void setGIconPicUrl(String gicon) {
        setPicUrl(initPicUrl(gicon));
    }

    /**
     * Accepts either "gId" or "gid" in the payload; 0 when neither is present.
     */
    @SerializedName(value = "gId", alternate = {"gid"})
    private int mGId;

    /***
     * 	游戏id
     */
    public int getGId() {
        return mGId;
    }

    public void setGId(int gId) {
        this.mGId = gId;
    }

    /***
     * 	游戏名
     */
    public String getGName() {
        return mGName;
    }

    public void setGName(String gName) {
        this.mGName = gName;
    }

    /***
     * 	游戏图标
     */
    public String getGIcon() {
        return mGIcon;
    }

    public void setGIcon(String gIcon) {
        this.mGIcon = gIcon;
    }

    /***
     * 	所属游戏房间id
     */
    public int getGRoomId() {
        return mGRoomId;
    }

    public void setGRoomId(int gRoomId) {
        this.mGRoomId = gRoomId;
    }

    /***
     * 	游戏图标 PicUrl
     */
    public PicUrl getPicUrl() {
        return mPicUrl;
    }

    public void setPicUrl(PicUrl picUrl) {
        this.mPicUrl = picUrl;
    }

    public List<String> getPkgName() {
        return mPkgName;
    }

    public int getGZoneId() {
        return mGZoneId;
    }

    public void setGZoneId(int gZoneId) {
        this.mGZoneId = gZoneId;
    }

    public String getGCoverPic() {
        return mGCoverPic;
    }

    public void setGCoverPic(String gCoverPic) {
        this.mGCoverPic = gCoverPic;
    }

    /***
     * 	游戏封面图片 PicUrl
     */
    public PicUrl getGCoverPicUrl() {
        if (null == mGCoverPicUrl) {
            mGCoverPicUrl = new PicUrl(mGCoverPic);
        }
        return mGCoverPicUrl;
    }


    /**
     * Games are equal by gid alone, so name or icon differences are ignored; hashCode is
     * overridden alongside it.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means a subclass instance never equals a plain BaseGame, even
        // when both have the same id.
        if (o == null || getClass() != o.getClass()) return false;

        BaseGame baseGame = (BaseGame) o;

        return getGId() == baseGame.getGId();

    }

    @Override
    public int hashCode() {
        return getGId();
    }

    /**
     * Names longer than four characters become their first three characters plus "...", so "ABCDE"
     * gives "ABC..." while "ABCD" is returned whole; groupName must not be null.
     */
    public static String getSplitText(String groupName) {
        if (groupName.length() > 4) {
            return groupName.substring(0, 3) + "...";
        } else {
            return groupName;
        }
    }

    @Override
    public String toString() {
        return "BaseGame{" +
                "mGId=" + mGId +
                ", mGName='" + mGName + '\'' +
                ", mGIcon='" + mGIcon + '\'' +
                '}';
    }

    /**
     * Raw follow state: 1 followed, 0 not followed, -1 when the payload had neither hasFollow nor
     * isFollow.
     */
    public int getHasFollow() {
        return mHasFollow;
    }

    /**
     * Only 1 counts as followed, so the -1 default reads as not followed and getDesc shows the
     * join label for it.
     */
    public boolean isFollowed() {
        return mHasFollow == 1;
    }

    public void setHasFollow(int hasFollow) {
        this.mHasFollow = hasFollow;
    }

    public String getUserFollowKey() {
        return mUserFollowKey;
    }

    public void setUserFollowKey(String userFollowKey) {
        this.mUserFollowKey = userFollowKey;
    }

    public int getZoneType() {
        return mZoneType;
    }

    public void setZoneType(int zoneType) {
        this.mZoneType = zoneType;
    }

    public boolean isOfficial() {
        return mZoneType == ZONE_TYPE_OFFICIAL;
    }

    public String getDesc() {
        return isFollowed() ? "已加入" : "+加入";
    }


}
