/*
 * Gson model of a comment deletion reply, holding uid, tid and the ismycomment flag as read-only
 * ints. Each stays 0 whenever its key is missing.
 */
package com.zallarix.ccplayer.servicemodules.community.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeleteCommentModel implements Serializable{
	
	private static final long serialVersionUID = 725506994207622671L;
	
	@SerializedName("uid")
	private int mUid = 0;
	@SerializedName("tid")
	private int mTid = 0;
	@SerializedName("ismycomment")
	private int mIsMyComment = 0;
	
	public int getUid() {
		return mUid;
	}
	
	public int getTid() {
		return mTid;
	}
	
	public int getIsMyComment() {
		return mIsMyComment;
	}
	
}
