/*
 * Event object carrying the outcome of posting a comment: a state code, the updated comment count,
 * the related Recommend and the raw response string. getInstance fills all four fields in one
 * call, and callers then read them through the getters.
 */
package com.zallarix.ccplayer.servicemodules.community.eventbuses;

import com.zallarix.ccplayer.servicemodules.recommend.model.Recommend;

/**
 * 评论成功
 */
public class EBAddComment {
    private int state;
    private int mCommentCount;
    private Recommend mRecommend;
    private String mResponseString;

    public static EBAddComment getInstance(int state, int commentCount, Recommend recommend, String responseString) {
        EBAddComment ebAddComment = new EBAddComment();
        ebAddComment.state = state;
        ebAddComment.mCommentCount = commentCount;
        ebAddComment.mRecommend = recommend;
        ebAddComment.mResponseString = responseString;
        return ebAddComment;
    }

    /**
     * Never returns null. If no Recommend was given, or setRecommend(null) was called, a new empty
     * Recommend is created and stored, so later calls return that same object.
     */
    public Recommend getRecommend() {
        if (mRecommend == null) {
            mRecommend = new Recommend();
        }
        return mRecommend;
    }

    public void setRecommend(Recommend recommend) {
        mRecommend = recommend;
    }

    public int getState() {
        return state;
    }

    public int getCommentCount() {
        return mCommentCount;
    }

    public String getResponseString() {
        return mResponseString;
    }
}
