/*
 * Holds a note text and a help URL that Gson reads from "notes" and "helper"; both default to
 * empty strings, so each getter returns "" when its key is absent.
 */
package com.zallarix.ccplayer.servicemodules.community.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoExLinkFaqResult implements Serializable {

    /**
     * 序列Id
     */
    private static final long serialVersionUID = -1991704301267983674L;
    @SerializedName("notes")
    private String mFaqText = "";
    @SerializedName("helper")
    private String mFaqUrl = "";

    public VideoExLinkFaqResult() {
    }

    public String getFaqText() {
        return mFaqText;
    }

    public String getFaqUrl() {
        return mFaqUrl;
    }
}
