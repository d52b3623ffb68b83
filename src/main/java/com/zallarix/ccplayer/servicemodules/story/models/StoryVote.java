/*
 * Holds a story entry in a vote activity, with post and activity ids, remaining tickets, rank and
 * score. The cover, author and title accessors read through the nested StoryDetail.
 */
package com.zallarix.ccplayer.servicemodules.story.models;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoryVote implements Serializable {

    private static final long serialVersionUID = 3937449506262724857L;

    @SerializedName("story")
    private StoryDetail mStoryDetail;
    @SerializedName("postId")
    private int mPostId;//贴子ID
    @SerializedName("activityId")
    private int mActivityId;//活动ID
    @SerializedName("leftTickets")
    private int mLeftTickets;//剩余票数
    @SerializedName("rank")
    private int mRank;//名次
    @SerializedName("score")
    private int mScore;// 获得的分数

    public StoryVote() {
        mStoryDetail = new StoryDetail();
    }

    public StoryDetail getStoryDetail() {
        return mStoryDetail;
    }

    public int getPostId() {
        return mPostId;
    }

    public int getActivityId() {
        return mActivityId;
    }

    public int getLeftTickets() {
        return mLeftTickets;
    }

    public int getScore() {
        return mScore;
    }

    public int getRank() {
        return mRank;
    }

    /**
     * Falls back to a fresh PicUrl when the story is null; the fallback is not stored, so each
     * such call returns a new object.
     */
    public PicUrl getCover() {
        return mStoryDetail != null ? mStoryDetail.getCoverPicUrl() : new PicUrl();
    }

    public User getAuthor() {
        return mStoryDetail != null ? mStoryDetail.getUser() : new User();
    }

    public String getTitle() {
        return mStoryDetail != null ? mStoryDetail.getTitle() : "";
    }

    /**
     * Stops at zero: 1 becomes 0 and 0 stays 0, so the count never goes negative.
     */
    public void cutLeftTickets() {
        if (mLeftTickets > 0) {
            mLeftTickets--;
        }
    }

    /**
     * Score and rank can be set locally, while the ids and ticket count are otherwise only read
     * from JSON.
     */
    public void setScore(int score) {
        mScore = score;
    }

    public void setRank(int rank) {
        mRank = rank;
    }
}
