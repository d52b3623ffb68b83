/*
 * Model side of the tag screen: yields whatever data the view shows.
 */
package com.zallarix.ccplayer.servicemodules.tags.models;

/**
 * 标签mvp之<br>
 * Model
 */
public interface TagsDataSource<T> {
	T getData();
}
