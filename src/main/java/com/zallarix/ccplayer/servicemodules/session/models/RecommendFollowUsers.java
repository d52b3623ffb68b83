/*
 * Gson-mapped recommend-follow response: JSON key list fills the user list and key orderKey fills
 * the order key, both exposed through getters.
 */
package com.zallarix.ccplayer.servicemodules.session.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 推荐关注用户(列表)
 */
public class RecommendFollowUsers implements Serializable {

	private static final long serialVersionUID = 4555613509702262155L;

	@SerializedName("list")
	private List<RecommendFollowUser> mFollowUsers;                    // 推荐关注列表

	@SerializedName("orderKey")
	private String mOrderKey;                 // 推荐关注key
	
    public RecommendFollowUsers() {
    	// Starts with an empty list, so an object built with new, or parsed from JSON without a
    	// list key, returns a list rather than null.
    	mFollowUsers = new ArrayList<RecommendFollowUser>();
    }

    /**
     * 获取 推荐关注列表
     *
     * @return follows 推荐关注列表
     */
    public List<RecommendFollowUser> getFollowUsers() {
        return mFollowUsers;
    }

    /**
     * 获取 推荐关注key
     *
     * @return orderKey 推荐关注key
     */
    public String getOrderKey() {
        return mOrderKey;
    }

}
