package com.zallarix.ccplayer.servicemodules.me.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The code handed out for one game gift; empty when the answer carries none.
 */
public class GiftCode implements Serializable {
    private static final long serialVersionUID = 3121740952837184021L;

    /**
     * Gson fills this from the "code" field; when the answer has no such field it stays empty.
     */
    @SerializedName("code")
    private String mCode = "";

    /**
     * Returns the value as Gson left it.
     */
    public String getCode() {
        return mCode;
    }
}
