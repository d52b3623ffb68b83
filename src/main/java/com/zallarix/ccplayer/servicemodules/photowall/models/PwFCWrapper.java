/*
 * Gson-mapped, Serializable summary of favors or comments on an item. It holds the caller's favor
 * flag, a total count read from either "favorCount" or "commentCount", ids, the creation time and
 * the list of favoring users. It serves both favor and comment responses through Gson's alternate
 * key for the count.
 */
package com.zallarix.ccplayer.servicemodules.photowall.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PwFCWrapper implements Serializable {

    private static final long serialVersionUID = -5005019431016160887L;

    /**
     * 是否赞过
     */
    @SerializedName("ismyfavor")
    private int mIsMyFavor;
    /**
     * 赞或评论总数
     */
    @SerializedName(value = "favorCount", alternate = {"commentCount"})
    private int mTotalCount;

    @SerializedName("id")
    private int mId;
    /**
     * Id of the item the favors or comments belong to, read from "rid".
     */
    @SerializedName("rid")
    private int mTargetId;
    @SerializedName("createTime")
    private long mTime;

    /**
     * Starts empty, so getPwFavorsUsers has a list when the JSON has no "favorUsers".
     */
    @SerializedName("favorUsers")
    private ArrayList<PwFavor> mPwFavorsUsers = new ArrayList<>();

    public PwFCWrapper() {

    }

    /**
     * Builds a summary locally from a favor flag and a count, leaving the ids, time and user list
     * at their defaults.
     */
    public PwFCWrapper(int isMyFavor, int totalCount) {
        mIsMyFavor = isMyFavor;
        mTotalCount = totalCount;
    }

    public int getTargetId() {
        return mTargetId;
    }

    public int getIsMyFavor() {
        return mIsMyFavor;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public ArrayList<PwFavor> getPwFavorsUsers() {
        return mPwFavorsUsers;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }
}
