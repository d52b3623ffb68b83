package com.zallarix.ccplayer.servicemodules.tags.views;

/**
 * 标签选相view
 */
public interface TagsMvpView<T> {

	/**
	 * 显示标签
	 * @param data
	 */
	void showTags(T data);


	/**
	 * 显示错误消息
	 * @param msg
	 */
	void showError(String msg);

	/**
	 * 显示成功消息
	 */
	void showSuccess();
}
