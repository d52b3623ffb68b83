/*
 * Holds one page of replies as Gson fills it: a count and a list of RecommendReply.
 * getRecommendReplyList replaces a null list with an empty one, stores it and returns that stored
 * list itself.
 */
package com.zallarix.ccplayer.servicemodules.recommend.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表用的
 */
public class RecommendReplyResult implements Serializable {

    @SerializedName("count")
    private int mCount;
    @SerializedName("list")
    private List<RecommendReply> mRecommendReplyList = new ArrayList<RecommendReply>();
    private static final long serialVersionUID = -2423006441946107820L;

    public int getCount() {
        return mCount;
    }

    public List<RecommendReply> getRecommendReplyList() {
        if (mRecommendReplyList == null) {
            mRecommendReplyList = new ArrayList<>();
        }
        return mRecommendReplyList;
    }

}
