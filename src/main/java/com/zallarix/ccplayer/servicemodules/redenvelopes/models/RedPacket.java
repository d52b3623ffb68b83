/*
 * Gson-mapped envelope availability: the envelope under "drawInfo" plus an integer "enable" flag,
 * which stays 0 when the field is absent. The class holds only accessors and no logic.
 */
package com.zallarix.ccplayer.servicemodules.redenvelopes.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RedPacket implements Serializable {

    private static final long serialVersionUID = -2613247117391094211L;

    @SerializedName("drawInfo")
    private RedEnvelopes mRedEnvelopes;

    @SerializedName("enable")
    private int mEnable;

    public int getEnable() {
        return mEnable;
    }

    public void setEnable(int enable) {
        mEnable = enable;
    }

    public RedEnvelopes getRedEnvelopes() {
        return mRedEnvelopes;
    }

    public void setRedEnvelopes(RedEnvelopes redEnvelopes) {
        mRedEnvelopes = redEnvelopes;
    }
}
