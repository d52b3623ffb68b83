/*
 * Holds the common post fields Gson reads (id, title, content and top state) and answers
 * CommunityActionHelper.ICommunityModel. Apart from getTId, which returns the id, its community
 * getters give fixed zero, false or empty values, and its community setters do nothing. This lets
 * a bare top post go through the shared community actions without extra data.
 */
package com.zallarix.ccplayer.servicemodules.recommend.model;

import com.zallarix.ccplayer.servicemodules.community.CommunityActionHelper;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 推荐基类：id、标题、内容和置顶状态。
 * Community's "topList" is parsed straight into this class, so it is not abstract: a plain top post
 * carries no ext data, and the community members below answer for it with empty values.
 * Recommend overrides them from its ExtInfo.
 */
public class BaseRecommend implements CommunityActionHelper.ICommunityModel, Serializable {

    /**
     * Fixed so Java serialization does not derive an id from the class shape, which would change
     * when fields are added.
     */
    private static final long serialVersionUID = 3391505204618237431L;

    /**
     * 置顶状态：0--未置顶，1--置顶，2--置顶并标红
     */
    public static final int TOP_RED = 2;

    /**
     * Each annotation names the JSON key. A missing key leaves the field's default, such as "" for
     * title and content, while an explicit JSON null sets the string to null.
     */
    @SerializedName("id")
    private int mId;
    @SerializedName("title")
    private String mTitle = "";
    @SerializedName("content")
    private String mContent = "";
    @SerializedName("top")
    private int mTop;

    @Override
    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public int getTop() {
        return mTop;
    }

    public void setTop(int top) {
        mTop = top;
    }

    /**
     * Only state 2 counts; a value of 1 is a plain top post and gives false.
     */
    public boolean isTopRed() {
        return mTop == TOP_RED;
    }

    @Override
    public int getTId() {
        // The id used for community actions is the post's own id.
        return getId();
    }

    @Override
    public int getType() {
        // Always type 0 for a base post.
        return 0;
    }

    @Override
    public boolean isHide() {
        return false;
    }

    @Override
    public boolean isSelf() {
        return false;
    }

    @Override
    public boolean isElite() {
        return false;
    }

    @Override
    public int getCanRecommend() {
        return 0;
    }

    @Override
    public int getAuthorUid() {
        return 0;
    }

    @Override
    public String getAuthorAvatar() {
        return "";
    }

    @Override
    public String getAuthorNickname() {
        return "";
    }

    /**
     * This setter and the others below ignore their value, so calls from shared community actions
     * change nothing on a base post.
     */
    @Override
    public void setCanRecommend(int canRecommend) {
    }

    @Override
    public void setElite(String elite) {
    }

    @Override
    public void setEliteId(int eliteId) {
    }

    @Override
    public void setClickZanTime(long lastClickTime) {
    }

    @Override
    public boolean canZan() {
        // Returns false, so a base post never allows a zan.
        return false;
    }

    @Override
    public boolean isMyCandy() {
        return false;
    }

    @Override
    public boolean isFavored() {
        return false;
    }

    @Override
    public int getCode() {
        // With code 0, RecommendAdapter.handleItemClick opens the post by id rather than by
        // object.
        return 0;
    }

    @Override
    public void setIsMyCandy(int isMyCandy) {
    }

    @Override
    public void setCandyNum(int i) {
    }

    @Override
    public void setFavorCount(int favorCount) {
    }

    @Override
    public void setCommentNum(int commentNum) {
    }

    @Override
    public void setMyFavor(int favored) {
    }

    @Override
    public int getCommentNum() {
        return 0;
    }

    @Override
    public boolean isVote() {
        return false;
    }

    @Override
    public void setCommented(int topicId) {
    }
}
