/*
 * Holds the response to a join request: the user id and circle id, with a join time and a message
 * parsed alongside them.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JoinCircleResult implements Serializable {
    private static final long serialVersionUID = -8123272216913394328L;

    @SerializedName("uid")
    private int mUid;

    @SerializedName("gid")
    private int mGid;

    /**
     * The join time is kept as the raw long value from the server.
     */
    @SerializedName("joinTime")
    private long mJoinTime;

    @SerializedName("message")
    private String mMessage = "";

    public int getUid() {
        return mUid;
    }

    public void setUid(int uid) {
        this.mUid = uid;
    }

    public int getGid() {
        return mGid;
    }

    public void setGid(int gid) {
        this.mGid = gid;
    }
}
