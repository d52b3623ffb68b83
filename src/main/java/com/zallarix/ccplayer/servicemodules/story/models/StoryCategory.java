/*
 * Maps a story category from the JSON "id" and "name" fields onto the shared category model. The
 * count text, category type and pictures are fixed values and are not read from the data.
 */
package com.zallarix.ccplayer.servicemodules.story.models;

import com.zallarix.ccplayer.base.BaseCategoryModel;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.google.gson.annotations.SerializedName;

class StoryCategory extends BaseCategoryModel {

	@SerializedName("id")
	private int categoryId;
	
	@SerializedName("name")
	private String categoryName = "";

	@Override
	public int getId() {
		return categoryId;
	}

	@Override
	public String getName() {
		return categoryName;
	}

	@Override
	public int getKey() {
		// The key is the same value as the id.
		return categoryId;
	}

	@Override
	public String getCountDesc() {
		return "";
	}

	@Override
	public int getCateType() {
		return 0;
	}

	@Override
	public PicUrl getPics() {
		return null;
	}
}
