package com.zallarix.ccplayer.servicemodules.badge.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's badges as the post menu shows them; never hands out a null list.
 */
public class BadgeResult implements Serializable {
    private static final long serialVersionUID = -4170733617398263170L;

    @SerializedName("medals")
    private List<Badge> mBadgeList = new ArrayList<>();

    /**
     * Gson writes null here when the JSON holds "medals": null, bypassing the initializer. This
     * puts an empty list back so callers can iterate without checks.
     */
    public List<Badge> getBadgeList() {
        if (mBadgeList == null) {
            mBadgeList = new ArrayList<>();
        }
        return mBadgeList;
    }
}
