/*
 * Model of one option entry with icon, title, URL, id and local drawable id, plus UI flags for
 * indicator, red point and group head. Entries come from Gson through the annotated fields, from
 * JSON through the JSON constructor or init, or from the local constructors. Local entries build
 * their PicUrl from the drawable id, and JSON entries build it from the img value. getPicUrl falls
 * back to the icon string only when no PicUrl was set.
 */
package com.zallarix.ccplayer.servicemodules.discovery.models;

import com.zallarix.ccplayer.base.BaseModel;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONObject;

public class Options extends BaseModel implements Serializable {
    private static final long serialVersionUID = 5452782117786229993L;

    @SerializedName("icon")
    private String mIcon = "";

    @SerializedName("title")
    private String mTitle = "";

    @SerializedName("url")
    private String mUrl = "";
    
    @SerializedName("id")
    private String mId = "";

    @SerializedName("localIconId")
    private int mLocalIconId;

    /**
     * Not read from JSON by key. The local constructors set it to true, and the JSON constructor
     * and init set it to false.
     */
    private boolean mIsLocal;

    /**
     * The indicator shows by default; the red point and group head stay off unless set.
     */
    private boolean mIsShowIndicator = true;

    private boolean mIsShowRedPoint = false;

    private boolean mIsGroupHead = false;
    
    private PicUrl mPicUrl;

    public Options() {
    }

    public Options(String id, String title, String url, int localIconId, boolean isShowRedPoint) {
        setId(id);
        setTitle(title);
        setUrl(url);
        setLocalIconId(localIconId);
        setPicUrl(PicUrl.newPicUrl("drawable://" + localIconId));
        setLocal(true);
        setShowRedPoint(isShowRedPoint);
    }
    
    public Options(String title, String url, int localIconId, boolean isShowRedPoint) {
        // Same as the full local constructor, with an empty id.
        this("", title, url, localIconId, isShowRedPoint);
    }

    /**
     * Reads the key img, not icon as in the Gson mapping. Missing title, url or img become empty
     * strings through optString, and id and localIconId are left at their defaults.
     */
    public Options(JSONObject json) {
        setTitle(json.optString("title", ""));
        setUrl(json.optString("url"));
        setIcon(json.optString("img"));
        setPicUrl(PicUrl.newPicUrl(getIcon()));
        setLocal(false);
    }

    @Override
    protected void init(JSONObject json) {
        setTitle(json.optString("title", ""));
        setUrl(json.optString("url"));
        setIcon(json.optString("img"));
        setPicUrl(PicUrl.newPicUrl(getIcon()));
        setLocal(false);
    }

    public PicUrl getPicUrl() {
        // Falls back to the icon string and caches the result, so a later setIcon does not refresh
        // it.
        if (mPicUrl == null) {
            mPicUrl = PicUrl.newPicUrl(getIcon());
        }
        return mPicUrl;
    }

    public void setPicUrl(PicUrl url) {
        mPicUrl = url;
    }

    public String getIcon() {
        return mIcon;
    }

    public void setIcon(String icon) {
        mIcon = icon;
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

    public int getLocalIconId() {
        return mLocalIconId;
    }

    public void setLocalIconId(int localIconId) {
        mLocalIconId = localIconId;
    }

    public String getId() {
        return mId;
    }
    
    public void setId(String id) {
        mId = id;
    }
    
    public boolean isLocal() {
        return mIsLocal;
    }

    public void setLocal(boolean isLocal) {
        mIsLocal = isLocal;
    }

    public boolean isShowIndicator() {
        return mIsShowIndicator;
    }

    public void setShowIndicator(boolean isShowIndicator) {
        mIsShowIndicator = isShowIndicator;
    }

    public boolean isShowRedPoint() {
        return mIsShowRedPoint;
    }

    public void setShowRedPoint(boolean isShowRedPoint) {
        mIsShowRedPoint = isShowRedPoint;
    }

    public boolean isGroupHead() {
        return mIsGroupHead;
    }

    public void setGroupHead(boolean isGroupHead) {
        mIsGroupHead = isGroupHead;
    }

}
