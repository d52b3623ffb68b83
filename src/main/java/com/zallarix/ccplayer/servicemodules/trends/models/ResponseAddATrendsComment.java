/*
 * Holds the server's reply to posting a comment. Gson fills it from the "code", "ccid" and
 * "createTime" keys, and callers read back the result code, the new comment's id and its creation
 * time.
 */
package com.zallarix.ccplayer.servicemodules.trends.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseAddATrendsComment implements Serializable {
    private static final long serialVersionUID = -5040188767527448989L;
    @SerializedName("code")
    private int mCode;
    @SerializedName("ccid")
    private int mCommnetId;
    /**
     * Creation time kept as a long exactly as the reply gives it; setCreateTime lets a caller
     * overwrite it locally.
     */
    @SerializedName("createTime")
    private long mCreateTime;

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public int getCommnetId() {
        return mCommnetId;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(long createTime) {
        mCreateTime = createTime;
    }
}
