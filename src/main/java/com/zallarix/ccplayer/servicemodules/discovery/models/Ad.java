/*
 * Gson model of one promoted entry with image, title, link, update time and sex, exposed as an
 * ISearchItemModel so it can sit among search results. Id, count, group type, tag, top flag and
 * search type always read 0. Count text and the four sort objects read null, the subtitle is a
 * fixed label, and the matching setters ignore their argument. The picture URL is built lazily
 * from the image string and cached.
 */
package com.zallarix.ccplayer.servicemodules.discovery.models;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.search.models.ISearchItemModel;
import com.google.gson.annotations.SerializedName;

public class Ad implements ISearchItemModel {
    private static final long serialVersionUID = 8587566530964733149L;

    /**
     * The default empty strings stay in place when the JSON omits the key, so the getters return
     * non-null then.
     */
    @SerializedName("adImg")
    private String mImg = "";

    @SerializedName("title")
    private String mTitle = "";

    @SerializedName("url")
    private String mUrl = "";
    
    @SerializedName("updateTime")
    private long mUpdateTime;

    /**
     * Defaults to 2 when the JSON has no sex key.
     */
    @SerializedName("sex")
    private int mSex = 2;
    
    /**
     * Cache for the picture built from mImg. It stays null until first requested or set.
     */
    private PicUrl mPicUrl;

    @Override
    public int getId() {
        // Ads carry no id: this returns 0 and setId discards its value.
        return 0;
    }

    @Override
    public void setId(int id) {
        
    }

    @Override
    public PicUrl getImageUrl() {
        // getPicUrl already builds and caches the URL from mImg, so this branch rebuilds only if
        // that call returned null.
        if (getPicUrl() == null) {
            setPicUrl(PicUrl.newPicUrl(getImg()));
        }
        return getPicUrl();
    }

    @Override
    public void setImageUrl(PicUrl url) {
        setPicUrl(url);
    }

    @Override
    public String getTitleText() {
        return getTitle();
    }

    @Override
    public void setTitleText(String title) {
        setTitle(title);
    }

    @Override
    public String getSubText() {
        // The same literal is returned for every ad, and setSubText cannot change it.
        return "[推广信息]";
    }

    @Override
    public void setSubText(String subTitle) {
        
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
        return mSex;
    }
    
    public void setSex(int sex) {
        mSex = sex;
    }

    @Override
    public int getATop() {
        return 0;
    }

    @Override
    public int getSearchType() {
        return 0;
    }

    @Override
    public void setSearchType(int type) {
        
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

    public String getImg() {
        return mImg;
    }

    public void setImg(String img) {
        mImg = img;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public PicUrl getPicUrl() {
        // A PicUrl given through setPicUrl takes precedence. Once cached, a later setImg does not
        // update it.
        if (mPicUrl == null) {
            mPicUrl = PicUrl.newPicUrl(mImg);
        }
        return mPicUrl;
    }

    public void setPicUrl(PicUrl url) {
        mPicUrl = url;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(long updateTime) {
        mUpdateTime = updateTime;
    }
}
