/*
 * Acts on the detail screen's pop menu: item id 2 opens a report dialog for the picture on the
 * current pager page, item id 3 starts deleting it, and other ids do nothing.
 */
package com.zallarix.ccplayer.servicemodules.photowall.activities;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.reports.ReportDialog;
import com.zallarix.widget.popmenu.PopMenuWindow;

class PhotoWallItemClickListener implements PopMenuWindow.OnItemClickListener {

	final PhotoWallDetailActivity activity;

	PhotoWallItemClickListener(PhotoWallDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(PopMenuWindow popMenuWindow, View view, int position, int itemId) {
		switch (itemId) {
			case 2:
				// The picture id and owner uid are read from the current pager page at the moment
				// of the tap.
				ReportDialog dialog = new ReportDialog(activity, 7, activity.wallList.get(activity.viewPager.getCurrentItem()).getId(), activity.wallList.get(activity.viewPager.getCurrentItem()).getUid(), 1);
				activity.setDialog(dialog);
				activity.showDialog();
				break;
			case 3:
				activity.deleteCurrent();
				break;
		}
	}
}
