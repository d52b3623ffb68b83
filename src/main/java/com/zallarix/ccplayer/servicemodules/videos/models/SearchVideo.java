/*
 * Gson model of one video search result, exposed to the search list through ISearchItemModel. Most
 * interface methods return fixed values (0 or null), and their setters do nothing. The real data
 * are the id, title, image, play link, tag and time. The page URL and the image PicUrl are built
 * on first access and cached in fields. Later changes to the id, image or account are not
 * reflected until the cache is replaced through setUrl or setImageUrl.
 */
package com.zallarix.ccplayer.servicemodules.videos.models;

import android.text.TextUtils;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.search.models.ISearchItemModel;
import com.zallarix.util.TimeUtils;
import com.google.gson.annotations.SerializedName;

public class SearchVideo implements ISearchItemModel {
    private static final long serialVersionUID = -313629590802540212L;

    @SerializedName("mid")
    private int mId;
    @SerializedName("title")
    private String mTitle = "";
    @SerializedName("img")
    private String mImg = "";
    /**
     * This field has no SerializedName mapping. It is filled on first use by getImageUrl or set
     * directly through setImageUrl.
     */
    private PicUrl mImgPicUrl;
    @SerializedName("playLink")
    private String mPlayLink = "";
    @SerializedName("collectid")
    private int mCollectId;
    @SerializedName("time")
    private long mTime;
    @SerializedName("orderKey")
    private long mOrderKey;
    @SerializedName("clientTags")
    private String mTag;
    @SerializedName("type")
    private String mType;
    @SerializedName("youxinUrl")
    private String mYouxinUrl;
    /**
     * Holds the cached result of getUrl. An empty or null value makes getUrl build the URL again.
     */
    private String mUrl;

    public String getUrl() {
        // For example, id 42 with no mYouxinUrl gives the fixed base address plus "42.html?uid=",
        // the account uid, "&appId=" and the app id, and that string is stored.
        if (TextUtils.isEmpty(mUrl)) {
            mUrl = getYxUrl(getId());
        }
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }


    private String getYxUrl(int vId) {
        // A non-empty mYouxinUrl replaces both the base address and the id, so only the query part
        // is appended to it.
        String url = TextUtils.isEmpty(mYouxinUrl) ? "https://portal.example/v2/app/artdetail/"
                + vId + ".html" : mYouxinUrl;
        // The current account is read through AppContext, so an account must be available when the
        // URL is first built.
        return url + "?uid=" + AppContext.getInstance().getAccount()
                .getUid() + "&appId=" + AppContext.getAppId();
    }


    @Override
    public int getSearchType() {
        // Always returns 0, and setSearchType ignores its argument.
        return 0;
    }

    @Override
    public void setSearchType(int type) {

    }

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public void setId(int id) {
        mId = id;
    }

    @Override
    public PicUrl getImageUrl() {
        // The PicUrl is created from mImg only once. A later setImg does not change a PicUrl that
        // has already been built.
        if (mImgPicUrl == null) {
            mImgPicUrl = new PicUrl(getImg());
        }
        return mImgPicUrl;
    }

    @Override
    public void setImageUrl(PicUrl imageUrl) {
        mImgPicUrl = imageUrl;
    }

    @Override
    public String getTitleText() {
        return mTitle;
    }

    @Override
    public void setTitleText(String name) {
        mTitle = name;
    }

    @Override
    public String getSubText() {
        return null;
    }

    @Override
    public void setSubText(String subText) {

    }


    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public void setCount(int contentCount) {

    }

    @Override
    public String getCountText() {
        return null;
    }

    @Override
    public int getGroupType() {
        return 0;
    }

    @Override
    public void setGroupType(int type) {
    }

    @Override
    public int getTag() {
        return 0;
    }

    @Override
    public int getSex() {
        return 0;
    }

    @Override
    public int getATop() {
        return 0;
    }

    public String getVideoTag() {
        // Null becomes "", so callers can use the tag without a null check.
        return mTag == null ? "" : mTag;
    }

    public String getSearchTime() {
        // Formats mTime with TimeUtils.formatDateOrMonthDay on every call; nothing is cached.
        return TimeUtils.formatDateOrMonthDay(mTime);
    }

    @Override
    public String getSortObject1() {
        return null;
    }

    @Override
    public String getSortObject2() {
        return null;
    }

    @Override
    public String getSortObject3() {
        return null;
    }

    @Override
    public String getSortObject4() {
        return null;
    }

    public String getPlayLink() {
        return mPlayLink;
    }

    public void setPlayLink(String mPlayLink) {
        this.mPlayLink = mPlayLink;
    }

    public String getImg() {
        return mImg;
    }

    public void setImg(String mImg) {
        this.mImg = mImg;
    }

    public int getCollectId() {
        return mCollectId;
    }

    public void setCollectId(int mCollectId) {
        this.mCollectId = mCollectId;
    }

    public long getOrderKey() {
        return mOrderKey;
    }

    public void setOrderKey(long mOrderKey) {
        this.mOrderKey = mOrderKey;
    }
}
