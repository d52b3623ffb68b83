/*
 * Serializable wrapper for the JSON "list" of tag categories, passed between screens as an intent
 * extra; getTagsClassifies returns the live list, which addAll extends.
 */
package com.zallarix.ccplayer.servicemodules.tags.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TagsInfo implements Serializable {
	private static final long serialVersionUID = 5404666074361621715L;
	
	@SerializedName("list")
	private ArrayList<TagsClassify> mTagsClassifies = new ArrayList<TagsClassify>();

	public ArrayList<TagsClassify> getTagsClassifies() {
		return mTagsClassifies;
	}
	
	public void addAll(ArrayList<TagsClassify> list) {
		mTagsClassifies.addAll(list);
	}
}
