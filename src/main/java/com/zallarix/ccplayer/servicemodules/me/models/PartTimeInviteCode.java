package com.zallarix.ccplayer.servicemodules.me.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The part-time invitation code the server hands out; empty when the answer carries none.
 */
public class PartTimeInviteCode implements Serializable {
    private static final long serialVersionUID = -2365581706313052715L;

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
