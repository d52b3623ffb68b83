/*
 * Serializable group of tags under one type name, read from the JSON "name" and "list" fields;
 * when a field is missing, the defaults give an empty name and an empty list.
 */
package com.zallarix.ccplayer.servicemodules.tags.models;

import com.zallarix.widget.TagView;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TagsClassify implements Serializable {
	private static final long serialVersionUID = -2024942985706256423L;
	@SerializedName("name")
	private String mType = "";
	
	@SerializedName("list")
	private ArrayList<TagView.Tag> mTags = new ArrayList<TagView.Tag>();
	
	public String getType() {
		return mType;
	}
	
	public ArrayList<TagView.Tag> getTags(){
		return mTags;
	}
	
	public void setType(String type) {
		mType = type;
	}
	
	public void setTags(ArrayList<TagView.Tag> tags) {
		mTags = tags;
	}
}
