/*
 * Gson model of a red-packet code and its coin amount; the code stays an empty string when the key
 * is absent.
 */
package com.zallarix.ccplayer.servicemodules.me.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HongBaoCode implements Serializable {
    private static final long serialVersionUID = 106862485078958846L;

    @SerializedName("hbCode")
    private String mHbCode = "";

    @SerializedName("coin")
    private int mCoin;

    public String getHbCode() {
        return this.mHbCode;
    }

    public int getCoin() {
        return this.mCoin;
    }
}
