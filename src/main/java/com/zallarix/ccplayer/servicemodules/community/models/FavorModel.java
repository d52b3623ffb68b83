/*
 * Holds a like count for one target. Through alternate names Gson reads either the candy keys
 * (rid, candyCount, ismycandy) or the favor keys (tid, favorCount, ismyfavor), and the values are
 * exposed through IFavor.
 */
package com.zallarix.ccplayer.servicemodules.community.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 点赞国度
 * 
 * 
 */
public class FavorModel implements IFavor, Serializable {

	private static final long serialVersionUID = 1877305848360019625L;
	/**
	 * 目标id
	 */
	@SerializedName(value = "rid", alternate = { "tid" })
	private int mTargetId;
	/**
	 * 点赞数量
	 */
	@SerializedName(value = "candyCount", alternate = { "favorCount" })
	private int mCount;
	/**
	 * 当前用户是否点赞
	 * 
	 */
	@SerializedName(value = "ismycandy", alternate = { "ismyfavor" })
	private int mIsMy;

	@Override
	public int getTargetId() {
		return mTargetId;
	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public int isMy() {
		return mIsMy;
	}

}
