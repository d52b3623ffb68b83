/*
 * Pairs a page of games with the order key from the same response, both read by Gson.
 * getCommunityList replaces a null list with an empty one and keeps it, while the order key stays
 * null if the payload sends null.
 */
package com.zallarix.ccplayer.servicemodules.community.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommunityList implements Serializable {

    private static final long serialVersionUID = 1332047123543894240L;

    /**
     * 游戏列表
     */
    @SerializedName("list")
    private List<BaseGame> mCommunityList = new ArrayList<>();

    @SerializedName("orderKey")
    private String mOrderKey = "";

    public List<BaseGame> getCommunityList() {
        if (null == mCommunityList) {
            mCommunityList = new ArrayList<BaseGame>();
        }
        return mCommunityList;
    }

    public String getOrderKey() {
        return mOrderKey;
    }
}
