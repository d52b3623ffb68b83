/*
 * Holds one photo record read by Gson from url, intro, width and height keys. It exposes only
 * getters, and when a key is absent the strings stay empty and the sizes stay 0.
 */
package com.zallarix.ccplayer.servicemodules.photowall.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class YellowPhoto implements Serializable {
    private static final long serialVersionUID = -1644617973712628550L;
    
    @SerializedName("url")
    private String mUrl = "";
    
    @SerializedName("intro")
    private String mIntro = "";
    
    @SerializedName("width")
    private int mWidth;
    
    @SerializedName("height")
    private int mHeight;

    public String getUrl() {
        return mUrl;
    }

    public String getIntro() {
        return mIntro;
    }
    
    public int getWidth() {
        return mWidth;
    }
    
    public int getHeight() {
        return mHeight;
    }
}
