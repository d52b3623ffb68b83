/*
 * Carries a key string and an expiry value read by Gson from the keys and activeExpire JSON
 * fields, defaulting to an empty string and 0.
 */
package com.zallarix.ccplayer.servicemodules.prcommunity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PrActiveKey implements Serializable {
    private static final long serialVersionUID = -8125390904869369171L;

    @SerializedName("keys")
    private String mKey = "";

    @SerializedName("activeExpire")
    private long mTime = 0;

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        this.mKey = key;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        this.mTime = time;
    }
}
