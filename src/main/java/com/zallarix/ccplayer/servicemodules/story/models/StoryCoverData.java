/*
 * Holds one page of story-cover members and their categories, read by Gson from "list", "cates"
 * and "orderKey". The lists start empty and there are no setters, so content comes only from
 * deserialization or from changing the returned lists.
 */
package com.zallarix.ccplayer.servicemodules.story.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class StoryCoverData implements Serializable {
    public static final int CLASSIFICATION_INFORMATION_WITHOUT_CG = -1;
    public static final int CLASSIFICATION_INFORMATION_WITH_ALL_CG = 0;
    public static final int CLASSIFICATION_INFORMATION = 1;

    /**
     * Has the same value, 0, as CLASSIFICATION_INFORMATION_WITH_ALL_CG, so the two cannot be told
     * apart by value.
     */
    public static final int NO_CLASSIFICATION_INFORMATION = 0;
    private static final long serialVersionUID = -3374852786192387481L;

    @SerializedName("list")
    private ArrayList<StoryCoverMember> mMemberList;// 故事封面角色

    @SerializedName("cates")
    private ArrayList<StoryCategory> mTagList;// 故事封面标签

    @SerializedName("orderKey")
    private String mOrderKey;// 排序Key

    public StoryCoverData() {
        mMemberList = new ArrayList<StoryCoverMember>();
        mTagList = new ArrayList<StoryCategory>();
        mOrderKey = "";
    }

    public ArrayList<StoryCategory> getStoryCoverTagList() {
        return mTagList;
    }

    public ArrayList<StoryCoverMember> getStoryCoverMemberList() {
        return mMemberList;
    }

    public String getOrderKey() {
        return mOrderKey;
    }
}
