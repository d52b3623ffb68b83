/*
 * Carries the tag names Gson reads from the "rows" array. The constructor's empty list stays when
 * that key is absent, and the getter returns this same list, not a copy.
 */
package com.zallarix.ccplayer.servicemodules.community.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 圈标签返回实体
 * 
 * 
 */
public class CommunityTagResult implements Serializable {

	private static final long serialVersionUID = 6432839110851282523L;

	/**
	 * 标签列表
	 */
	@SerializedName("rows")
	private List<String> mTagNameList;

	public CommunityTagResult() {
		mTagNameList = new ArrayList<String>();
	}

	/**
	 * 获取标签列表
	 * 
	 * @return 标签列表
	 */
	public List<String> getTagNameList() {
		return mTagNameList;
	}

}
