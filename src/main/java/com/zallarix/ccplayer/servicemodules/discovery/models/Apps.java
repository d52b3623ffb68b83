/*
 * Gson model of a linked app entry with icon, name and URL. The string fields default to empty
 * when the JSON omits them, and the picture URL is built lazily from the icon string and cached.
 */
package com.zallarix.ccplayer.servicemodules.discovery.models;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Apps implements Serializable {
    private static final long serialVersionUID = -6083758056315323760L;

    @SerializedName("icon")
    private String mIcon = "";

    @SerializedName("appName")
    private String mAppName = "";

    @SerializedName("url")
    private String mUrl = "";

    private PicUrl picUrl;

    public String getIcon() {
        return mIcon;
    }

    public void setIcon(String icon) {
        mIcon = icon;
    }

    public String getAppName() {
        return mAppName;
    }

    public void setAppName(String name) {
        mAppName = name;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public PicUrl getPicUrl() {
        // Built from mIcon on first call and then reused, so a later setIcon does not change it
        // unless setPicUrl is called.
        if (picUrl == null) {
            picUrl = PicUrl.newPicUrl(mIcon);
        }
        return picUrl;
    }

    public void setPicUrl(PicUrl url) {
        picUrl = url;
    }
}
