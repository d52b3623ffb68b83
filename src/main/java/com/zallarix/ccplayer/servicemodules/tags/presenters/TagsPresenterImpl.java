/*
 * Links the tag view to its data source and to the save request. Loading hands the source's data
 * straight to the view. Submitting sends the keys with a TagsCallback, which reports the outcome
 * back to the same view.
 */
package com.zallarix.ccplayer.servicemodules.tags.presenters;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.servicemodules.tags.models.TagsDataSource;
import com.zallarix.ccplayer.servicemodules.tags.views.TagsMvpView;

import java.util.ArrayList;

/**
 * 标签mvp之<br>
 * Presenter
 */
public class TagsPresenterImpl implements TagsPresenter {

	/**
	 * 视图
	 */
	TagsMvpView view;

	/**
	 * 数据源
	 */
	private TagsDataSource model;

	public TagsPresenterImpl(TagsMvpView view, TagsDataSource model) {
		this.view = view;
		this.model = model;
	}

	@Override
	public void loadTags() {
		view.showTags(model.getData());

	}

	@Override
	public void submitTags(Object tag, ArrayList<String> tagKes) {
		ApiRequests.updateTagList(tag, tagKes, new TagsCallback(this));
	}
}
