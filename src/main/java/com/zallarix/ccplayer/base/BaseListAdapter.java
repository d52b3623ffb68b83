/*
 * Base adapter that holds a caller-supplied List by reference and reports its size and items to
 * the list view. setData and clear both notify observers so the view redraws. A nested
 * ClickHandler runs click and long-click work inside a catch-all, so a failing handler only logs.
 */
package com.zallarix.ccplayer.base;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.BaseAdapter;

import com.zallarix.util.AppLogger;
import com.zallarix.util.ListUtil;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

	public List<T> list;
	
	public Context context = null;

	public BaseListAdapter(Context context) {
		this.context = context;
	}
	
	public BaseListAdapter(List<T> list) {
		this.list = list;
	}

	public void setData(List<T> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	
	public BaseListAdapter(Context context, List<T> list) {
		this(list);
		this.context = context;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// A null observer is ignored here instead of being passed to the base adapter.
		if (observer != null)
			super.unregisterDataSetObserver(observer);
	}

	@Override
	public int getCount() {
		// A null list counts as zero items, so an adapter without data shows an empty view.
		return list != null ? list.size() : 0;
	}

	@Override
    public T getItem(int position) {
		return ListUtil.getItem(list, position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across data changes.
		return position;
	}

	public List<T> getData() {
		return list;
	}
	
	public void onDestroy(){
		
	}
	
	public void setContext(Context context) {
		this.context = context;
	}
	
	/**
	 * Subclasses override handleClick or handleLongClick; any Throwable they throw is logged, and
	 * a failed long click reports false.
	 */
	public static class ClickHandler implements View.OnClickListener, View.OnLongClickListener {

		@Override
		public void onClick(View view) {
			try {
				handleClick(view);
			} catch (Throwable e) {
				if (AppLogger.isLogEnabled()) {
					AppLogger.debugWithStack("HomeActivity", e);
				}
			}
		}

		protected void handleClick(View view){
		}
		
		@Override
		public boolean onLongClick(View view) {
			try {
				return handleLongClick(view);
			} catch (Throwable e) {
				if (AppLogger.isLogEnabled()) {
					AppLogger.debugWithStack("HomeActivity", e);
				}
			}
			return false;
		}
		
		boolean handleLongClick(View view) {
			return false;
		}
	}
	public void clear(){
		// Skips a null list; otherwise it clears the caller's own list object.
		if (list != null)
			list.clear();
		notifyDataSetChanged();
	}

}
