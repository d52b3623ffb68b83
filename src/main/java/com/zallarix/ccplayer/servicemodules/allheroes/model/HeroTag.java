/*
 * A hero category from the response, holding an id, a name, a color, a tag type and the ids of its
 * heroes. The same shape is reused for rank entries, where only id and top are read. The negative
 * type constants mark special tabs. HeroHomeResult fills the all-heroes and recently-played tabs
 * from sources other than herolist.
 */
package com.zallarix.ccplayer.servicemodules.allheroes.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HeroTag implements Serializable {

	/**
	 * 所有英雄
	 */
	public final static int ALL_HERO=-2;
	/**
	 * 热门英雄
	 */
	public final static int HOT_HERO=-3;
	/**
	 * 最近在玩
	 */
	public final static int RECENTLY_HERO=-1;
	
	private static final long serialVersionUID = -1230936404351493411L;
	
	@SerializedName(value = "id", alternate = "tagID") // 解析时也接受tagID
	private int mId;
	
	@SerializedName(value = "name")
	private String mName = "";
	
	@SerializedName(value = "color")
	private String mColor = "";
	
	@SerializedName(value = "tagtype")
	private int mTagType;
	
	@SerializedName(value = "herolist")
	private List<Integer> heroIDs = new ArrayList<Integer>();

	@SerializedName(value = "top")
	private String mTop;
	
	public int getId() {
		return mId;
	}

	public void setId(int id) {
		this.mId = id;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public String getColor() {
		return mColor;
	}

	public void setColor(String color) {
		this.mColor = color;
	}

	public int getTagType() {
		return mTagType;
	}

	public List<Integer> getHeroIDs() {
		return heroIDs;
	}
	
	/**
	 * Joins id and type with a dash, so id 5 with type -3 gives "5--3". It keys HeroHomeResult's
	 * per-tag map, which keeps tags with the same id but different types apart.
	 */
	public String getKey() {
		return getId() + "-" + getTagType();
	}

	public String getTop() {
		return mTop;
	}

	public void setTop(String top) {
		this.mTop = top;
	}
	
}
