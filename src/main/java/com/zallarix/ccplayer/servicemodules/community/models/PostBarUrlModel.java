/*
 * Response body carrying a single URL, which Gson fills from either "shorturl" or "longurl"; it
 * defaults to an empty string.
 */
package com.zallarix.ccplayer.servicemodules.community.models;

import com.google.gson.annotations.SerializedName;
import com.lzy.okcallback.SimpleResponse;

public class PostBarUrlModel extends SimpleResponse {


    private static final long serialVersionUID = 569452286866747009L;
    @SerializedName(value = "shorturl", alternate = { "longurl" })
    private String mUrl = "";

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }
    
}
