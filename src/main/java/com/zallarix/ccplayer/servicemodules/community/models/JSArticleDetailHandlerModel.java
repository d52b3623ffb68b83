/*
 * Holds uid, gId, gCode, url and itemType, read from a JSON string. Fields absent from the JSON
 * keep their initial 0 or "" values.
 */
package com.zallarix.ccplayer.servicemodules.community.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JSArticleDetailHandlerModel implements Serializable {
    private static final long serialVersionUID = -7746249356609684697L;

    @SerializedName("uid")
    private int mUId;

    @SerializedName("gId")
    private int mGId;

    @SerializedName("gCode")
    private String mGCode = "";

    @SerializedName("url")
    private String mUrl = "";

    @SerializedName("itemType")
    private String mItemType = "";

    /**
     * Parses the whole string with a new Gson instance on each call. Gson returns null for null or
     * empty input, so callers get null rather than an object in that case.
     */
    public static JSArticleDetailHandlerModel createInstance(String jsonContent) {
        //json转数据实体
        Gson gson = new Gson();
        return gson.fromJson(jsonContent, JSArticleDetailHandlerModel.class);
    }

    public int getUId() {
        return mUId;
    }

    public int getGId() {
        return mGId;
    }

    public String getGCode() {
        return mGCode;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getItemType() {
        return mItemType;
    }

}
