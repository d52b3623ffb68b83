package com.zallarix.ccplayer.servicemodules.home.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of the home feed: the banner items, the list items and how many items the server
 * still has after this page (0 ends loading more).
 */
public class HomePageData implements Serializable {
    private static final long serialVersionUID = 2658011245187613041L;

    @SerializedName("scroll")
    private List<RecommendData> mScrollDatas = new ArrayList<>();
    @SerializedName("list")
    private List<RecommendData> mRecommendDatas = new ArrayList<>();
    @SerializedName("count")
    private int mCount;

    public List<RecommendData> getScrollDatas() {
        return mScrollDatas;
    }

    public List<RecommendData> getRecommendDatas() {
        return mRecommendDatas;
    }

    /**
     * 0 tells the caller that no more pages remain.
     */
    public int getCount() {
        return mCount;
    }

    /**
     * Drops null entries, which a page's JSON may hold and the list would fail on.
     */
    public void handleData() {
        if (mScrollDatas != null) {
            // The list is changed in place, so anyone holding the same list sees the change.
            mScrollDatas.removeIf(item -> item == null);
        }
        if (mRecommendDatas != null) {
            mRecommendDatas.removeIf(item -> item == null);
        }
    }
}
