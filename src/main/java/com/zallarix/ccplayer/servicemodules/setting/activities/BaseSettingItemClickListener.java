/*
 * Routes a tap on a settings row to the settings activity: the tapped position indexes the
 * activity's item list, and that item's view type is passed to onItemClicked.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import android.view.View;
import android.widget.AdapterView;

import com.zallarix.ccplayer.servicemodules.me.activities.SettingAdapter.SettingItem;
import com.zallarix.util.AppLogger;

/** 设置列表子项点击监听器 */
class BaseSettingItemClickListener implements AdapterView.OnItemClickListener {
	/** 当前Activity对象 */
	final BaseSettingActivity activity;

	/**
	 * 设置列表子项点击监听器构造方法
	 * 
	 * @param activity
	 *            当前Activity对象
	 */
	BaseSettingItemClickListener(BaseSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Any throwable, such as a position beyond the end of the item list, is caught here and
		// logged with its stack only when logging is on, so a bad row never crashes the tap.
		try {
			SettingItem item = activity.items.get(position);

			activity.onItemClicked(item.viewType);
		} catch (Throwable e) {
			if (AppLogger.isLogEnabled()) {
				AppLogger.debugWithStack(activity.getClassSimpleName(), e);
			}
		}
	}
}
