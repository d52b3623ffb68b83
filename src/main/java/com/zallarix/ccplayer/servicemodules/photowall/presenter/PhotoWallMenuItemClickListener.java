/*
 * Handles a tap in the item menu that the presenter builds for a wall. Report opens a report
 * dialog for the selected wall. Delete first requires a login, then asks for confirmation, and the
 * confirm button sends the request.
 */
package com.zallarix.ccplayer.servicemodules.photowall.presenter;

import android.view.View;
import android.widget.AdapterView;

import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.servicemodules.login.activities.LoginControlActivity;
import com.zallarix.ccplayer.servicemodules.reports.ReportDialog;
import com.zallarix.util.AppInfoUtil;
import com.jiajiu.yxdm.R;

/**
 * The chosen item's text, as showItemMenu built the menu: report, and anything else is delete.
 */
class PhotoWallMenuItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * Shared with the confirm listener, which reaches the view and the selected wall through it.
	 */
	final PhotoWallPresenter presenter;

	PhotoWallMenuItemClickListener(PhotoWallPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (AppInfoUtil.getString2(R.string.report).equals(parent.getItemAtPosition(position))) {
			ReportDialog dialog = new ReportDialog(presenter.view.getContext(), 7, presenter.selectedWall.getId(), presenter.selectedWall.getUid(), 1);
			presenter.view.setDialog(dialog);
			((BaseActivity) presenter.view.getContext()).showDialog();
		} else {
			// A true result from the login check ends the tap here without asking to delete.
			if (LoginControlActivity.requireLogin(presenter.view.getContext())) {
				return;
			}

			presenter.view.showCommonDialog("确定删除该照片墙？", new PhotoWallDeleteConfirmListener(this));
		}
	}
}
