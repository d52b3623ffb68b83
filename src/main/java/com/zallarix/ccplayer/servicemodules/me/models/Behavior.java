/*
 * Gson model holding one timestamp, read from the JSON key currentTime and returned by
 * getCreateTime; it is zero when the key is absent.
 */
package com.zallarix.ccplayer.servicemodules.me.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Behavior implements Serializable {
    private static final long serialVersionUID = 5167090209993356669L;

    @SerializedName("currentTime")
    private long mCreateTime;

    public long getCreateTime() {
        return this.mCreateTime;
    }
}
