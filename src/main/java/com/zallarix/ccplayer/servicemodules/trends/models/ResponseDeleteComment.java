/*
 * Holds the server's reply to deleting a comment, filled by Gson from "code" and "ccid". Only the
 * result code has accessors; the echoed comment id has no getter.
 */
package com.zallarix.ccplayer.servicemodules.trends.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseDeleteComment implements Serializable {
    private static final long serialVersionUID = 2185799214066241644L;
    @SerializedName("code")
    private int mCode;
    @SerializedName("ccid")
    private int mCommentId;

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        mCode = code;
    }
}
