package com.zallarix.ccplayer.servicemodules.badge.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of the badge switch: the flag now stored for the account, 1 showing badges, 0 hiding them.
 */
public class SwitchBadgeFlag implements Serializable {
    private static final long serialVersionUID = 5270915064127330962L;

    @SerializedName("flag")
    private int mFlag;

    /**
     * 1 shows badges, 0 hides them; a missing key also reads as 0.
     */
    public int getFlag() {
        return mFlag;
    }
}
