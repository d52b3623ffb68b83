package com.zallarix.ccplayer.servicemodules.badge.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One badge (medal): what it is, its picture, and how many of it the user holds. A count of 0
 * means not yet won.
 */
public class Badge implements Serializable {
    private static final long serialVersionUID = -1893626367740417721L;

    @SerializedName("id")
    private int mId;

    /**
     * Absent keys leave these strings "", so getIcon().length() in BadgePlayView needs no null
     * check. An explicit JSON null still overwrites the default.
     */
    @SerializedName("name")
    private String mName = "";

    @SerializedName("icon")
    private String mIcon = "";

    @SerializedName("desc")
    private String mDesc = "";

    /**
     * 0 means not won; BadgeGridAdapter fades such badges.
     */
    @SerializedName("currentCount")
    private int mCurrentCount;

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getIcon() {
        return mIcon;
    }

    public String getDesc() {
        return mDesc;
    }

    public int getCurrentCount() {
        return mCurrentCount;
    }
}
