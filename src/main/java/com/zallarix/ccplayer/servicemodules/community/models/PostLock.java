/*
 * Gson model pairing a post id ("tid") with its lock state from "isLocked", kept as a plain int;
 * both fields default to 0 and have matching getters and setters.
 */
package com.zallarix.ccplayer.servicemodules.community.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PostLock implements Serializable {


    private static final long serialVersionUID = 8186225490353103029L;
    @SerializedName("tid")
    private int mTid;

    @SerializedName("isLocked")
    private int mLock;

    public int getTid() {
        return mTid;
    }
    public void setTid(int mTid) {
        this.mTid = mTid;
    }

    public int getLock() {
        return mLock;
    }

    public void setLock(int lock) {
        mLock = lock;
    }

}
