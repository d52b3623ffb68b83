/*
 * Holds one page of circle members as Gson fills it from "list", "orderKey" and "owner". The
 * no-arg constructor sets empty defaults, so a missing key leaves an empty list, an empty key or a
 * blank owner.
 */
package com.zallarix.ccplayer.servicemodules.community.models;

import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 圈成员返回实体
 * 
 */
public class CommunityMemberResult implements Serializable {

	private static final long serialVersionUID = 384004794730680623L;
	/**
	 * "查看圈成员"的排序key
	 */
	@SerializedName("orderKey")
	private String mOrderKey;
	/**
	 * 圈成员列表
	 */
	@SerializedName("list")
	private List<User> mUserList;
	/**
	 * 圈主
	 */
	@SerializedName("owner")
	private User mOwner;

	public CommunityMemberResult() {
		mUserList = new ArrayList<User>();
		mOrderKey = "";
		mOwner = new User();
	}

	/**
	 * 获取用户列表
	 * 
	 * @return 用户列表
	 */
	public List<User> getUserList() {
		// Gson can write an explicit null over the constructor default, so the list is rebuilt
		// here and the caller never gets null.
		if (mUserList == null) {
			mUserList = new ArrayList<User>();
		}
		return mUserList;
	}

	public String getOrderKey() {
		return mOrderKey;
	}
	public User getOwner() {
    	if(mOwner == null){
    		mOwner = new User();
    	}
    	// Every call marks the owner with isOwner 1, even a freshly created blank owner.
    	mOwner.setIsOwner(1);
    	return mOwner;
    }

}
