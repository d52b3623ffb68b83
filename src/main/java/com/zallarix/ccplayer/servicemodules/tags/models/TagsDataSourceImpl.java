/*
 * Serves the tag categories held in a TagsInfo, which is empty unless one is passed in; getData
 * hands the same list out untyped for the presenter.
 */
package com.zallarix.ccplayer.servicemodules.tags.models;

import java.util.ArrayList;

/**
 * 标签mvp之<br>
 * {@link TagsDataSourceImpl}
 */
public class TagsDataSourceImpl implements TagsDataSource {

	private TagsInfo info = new TagsInfo();

	public TagsDataSourceImpl() {
	}

	public TagsDataSourceImpl(TagsInfo info) {
		this.info = info;
	}

	@Override
	public Object getData() {
		return getClassifyList();
	}

	public ArrayList<TagsClassify> getClassifyList() {
		return info.getTagsClassifies();
	}
}
