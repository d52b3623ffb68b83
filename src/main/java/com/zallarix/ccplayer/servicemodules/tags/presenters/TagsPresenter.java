/*
 * Presenter contract for the tag screen: load the tags to show, and submit the chosen keys.
 */
package com.zallarix.ccplayer.servicemodules.tags.presenters;

import java.util.ArrayList;

public interface TagsPresenter {
	
	/**
	 * 加载最新的tags
	 */
	void loadTags();
	
	
	/**
	 * 保存最新的tags
	 */
	void submitTags(Object tag, ArrayList<String> keys);
}
