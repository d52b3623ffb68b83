/*
 * Holds one game strategy article that Gson reads from JSON, and exposes it through
 * ISearchItemModel so it can be listed in search results. The article URL is built lazily. getUrl
 * goes through getYouXinUrl, which fills mYouXinUrl from the id with jointUrl(int), or adds user
 * parameters to a server-supplied URL with jointUrl(String). The picture wrapper is also created
 * lazily: the first getImageUrl call builds it from the img string and caches it in picUrl. Some
 * interface setters do nothing, and their getters return fixed values.
 */
package com.zallarix.ccplayer.servicemodules.community.models;

import android.text.TextUtils;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.search.models.ISearchItemModel;
import com.zallarix.util.TimeUtils;
import com.google.gson.annotations.SerializedName;
import com.jiajiu.yxdm.R;

/**
 * 游戏攻略实体
 */
public class GameStrategy implements ISearchItemModel {

    /**
     * 游戏攻略的Web页面的标题高度
     */
    public static final int TITLE_HEIGHT = (int) AppContext.getInstance().getResources()
            .getDimension(R.dimen.web_title_height);
    private static final long serialVersionUID = 4359960748804127674L;
    /**
     * Gson fills this from either "id" or "artId". The same value backs getSId, getId and the URL
     * built by jointUrl(int).
     */
    @SerializedName(value = "id", alternate = {"artId"})
    private int mSId;
    @SerializedName("title")
    private String mTitle = "";

    /**
     * Image address from "img" or "artImg". getImageUrl wraps it into picUrl on first use.
     */
    @SerializedName(value = "img", alternate = {"artImg"})
    private String mImg = "";

    /**
     * Stored article URL. getYouXinUrl may overwrite it on read, so the deserialized value can
     * change after the first access.
     */
    @SerializedName("youxinUrl")
    private String mYouXinUrl = "";

    @SerializedName("type")
    private int mSType;

    //发表时间
    @SerializedName("time")
    private long mTime;

    //简介
    @SerializedName("brief")
    private String mBrief = "";

    //收藏ID值
    @SerializedName("collectid")
    private int mCollectId;

    //是否有视频
    @SerializedName("aVideo")
    private int mHasVideo;

    /*
     * 是否置顶
     */
    @SerializedName("aTop")
    private int mATop;

    /**
     * Built from mImg on the first getImageUrl call. setImageUrl replaces it directly.
     */
    private PicUrl picUrl;

    //视频播放地址
    @SerializedName("playLink")
    private String mPlayLink = "";

    /**
     * 攻略分享的URL地址
     */
    private String mShareUrl;

    public GameStrategy() {
    }

    public String getUrl() {
        return getYouXinUrl();
    }

    public static String jointUrl(int sId) {

        int appId = AppContext.getAppId();
        String str = "/v1/";
        if (AppConstants.isTestServer() || AppConstants.isSupportedPlatform()) {
            str = "/v2/";
        }

        if (AppConstants.isSupportedPlatform()) {
            return "https://articles.example" + str + "app/artdetail/" + sId + "-6.html";
        } else {
            return "https://articles.example" + str + "app/artdetail/" + sId + ".html?uid="
                    + AppContext.getInstance().getAccount().getUid() + "&appId=" + appId;
        }
    }

    /**
     * Appends uid and appId unless the URL already holds "&dpi=" or "?uid=". A null url
     * throws here.
     */
    public static String jointUrl(String url) {

        int appId = AppContext.getAppId();

        if (!url.contains("&dpi=") && !url.contains("?uid=")) {
            return url + "?uid=" + AppContext.getInstance().getAccount().getUid() + "&appId=" + appId;
        } else {
            return url;
        }
    }

    /**
     * Always uses the /v2/ article path and carries no uid or appId, unlike jointUrl.
     */
    public static String jointShareUrl(int sId) {
        return "https://articles.example/v2/article/" + sId + ".html";
    }

    @Override
    public String toString() {
        // getUrl goes through getYouXinUrl, which can rewrite mYouXinUrl, so printing the object
        // may change its stored URL.
        return "GameStrategy [mSId=" + getSId() + ", mTitle=" + getTitle()
                + ", mImg=" + getImg() + ",url=" + getUrl() + ", mSType="
                + getSType() + ", mTime=" + getTime()
                + ",mBrief="
                + getBrief()
                + ",colectId="
                + getCollectId() + ",mHasVideo=" + getHasVideo() + "]";
    }

    /**
     * getCountText returns this same formatted time.
     */
    public String getSearchTime() {
        return TimeUtils.formatDateOrMonthDay(getTime());
    }

    //实现ISearchItemModel
    @Override
    public int getSearchType() {
        return 0;
    }

    @Override
    public void setSearchType(int type) {
    }

    @Override
    public int getId() {
        return getSId();
    }

    @Override
    public void setId(int id) {
        setSId(id);
    }

    @Override
    public PicUrl getImageUrl() {
        // After the first call the cached PicUrl is reused, so a later setImg does not change it
        // until setImageUrl or setPicUrl replaces it.
        if (getPicUrl() == null)
            setPicUrl(PicUrl.newPicUrl(getImg()));
        return getPicUrl();
    }

    @Override
    public void setImageUrl(PicUrl pictureUrl) {
        setPicUrl(pictureUrl);
    }

    @Override
    public String getTitleText() {
        return getTitle();
    }

    @Override
    public void setTitleText(String titleText) {
        setTitle(titleText);
    }

    @Override
    public String getSubText() {
        // getType returns "", so the sub text is just the formatted time.
        return getType() + TimeUtils.formatDateOrMonthDay(getTime());
    }

    @Override
    public void setSubText(String subText) {
        // Writes the brief, while getSubText reads the time, so setting and then getting the sub
        // text does not give back the same value.
        setBrief(subText);
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public void setCount(int count) {
    }

    @Override
    public String getCountText() {
        return getSearchTime();
    }

    @Override
    public int getGroupType() {
        return 0;
    }

    @Override
    public void setGroupType(int groupType) {
    }

    @Override
    public String getSortObject1() {
        return "";
    }

    @Override
    public String getSortObject2() {
        return "";
    }

    @Override
    public String getSortObject3() {
        return "";
    }

    @Override
    public String getSortObject4() {
        return "";
    }

    @Override
    public int getTag() {
        return 0;
    }

    @Override
    public int getSex() {
        // Same fixed value for every article.
        return 2;
    }

    public String getType() {
        return "";
    }

    public int getSId() {
        return mSId;
    }

    /**
     * Private, so outside code changes the id only through setId from the interface.
     */
    private void setSId(int sId) {
        mSId = sId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getImg() {
        return mImg;
    }

    public void setImg(String img) {
        mImg = img;
    }

    /**
     * Rebuilds and stores the URL on each call. A URL already built from the id is kept as it is;
     * jointUrl(String) keeps a URL that has "&dpi=" or "?uid=".
     */
    public String getYouXinUrl() {

        if (TextUtils.isEmpty(mYouXinUrl)) {
            setYouXinUrl(jointUrl(getSId()));
        } else if (!mYouXinUrl.equals(jointUrl(getSId()))) {
            setYouXinUrl(jointUrl(mYouXinUrl));
        }
        return mYouXinUrl;
    }

    private void setYouXinUrl(String url) {
        mYouXinUrl = url;
    }

    public int getSType() {
        return mSType;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public String getBrief() {
        return mBrief;
    }

    public void setBrief(String brief) {
        mBrief = brief;
    }

    public int getCollectId() {
        return mCollectId;
    }

    public void setCollectId(int collectId) {
        mCollectId = collectId;
    }

    public int getHasVideo() {
        return mHasVideo;
    }

    @Override
    public int getATop() {
        return mATop;
    }

    public PicUrl getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(PicUrl picUrl) {
        this.picUrl = picUrl;
    }

    public String getPlayLink() {
        return mPlayLink;
    }

    public void setPlayLink(String mPlayLink) {
        this.mPlayLink = mPlayLink;
    }

}
