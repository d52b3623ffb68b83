/*
 * Routes a click in the "more" pop-up menu built by VisitUserPresenter.createMoreMenu. The menu is
 * dismissed first, then the item id picks the action: 0 opens a report dialog on the host
 * activity, 2 asks for unfollow confirmation, and 3 opens the remark editor.
 */
package com.zallarix.ccplayer.servicemodules.visituserdetail.presenter;

import android.view.View;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.servicemodules.login.activities.LoginControlActivity;
import com.zallarix.ccplayer.servicemodules.login.models.VisitUser;
import com.zallarix.ccplayer.servicemodules.reports.ReportDialog;
import com.zallarix.ccplayer.servicemodules.setting.activities.personalInfo.SettingRemarkActivity;
import com.zallarix.widget.popmenu.PopMenuWindow;

class MoreMenuItemClickListener implements PopMenuWindow.OnItemClickListener {
    final VisitUserPresenter presenter;
    final PopMenuWindow dialog;
    final VisitUser user;

    MoreMenuItemClickListener(VisitUserPresenter presenter, PopMenuWindow dialog, VisitUser user) {
        this.presenter = presenter;
        this.dialog = dialog;
        this.user = user;
    }

    @Override
    public void onItemClick(final PopMenuWindow menu, View itemView, int index, int itemId) {
        dialog.dismiss();
        // These literal cases must match the presenter's itemReportId, itemCancelFollowId and
        // itemRemarkId; any other id, such as 1, does nothing.
        switch (itemId) {
            case 0:
                // The reporter is the logged-in account and the reported user is the visited one;
                // the host must be a BaseActivity, or the casts below throw ClassCastException.
                ReportDialog reportDialog = new ReportDialog(presenter.view.getHostActivity(),
                        1,
                        AppContext.getInstance().getAccount().getUid(),
                        presenter.model.getUser().getUid(),
                        2);
                ((BaseActivity) presenter.view.getHostActivity()).setDialog(reportDialog);
                ((BaseActivity) presenter.view.getHostActivity()).showDialog();
                break;
            case 2:
                // A true result from requireLogin ends the click without the unfollow dialog.
                if (!LoginControlActivity.requireLogin(presenter.view.getHostActivity())) {
                    presenter.showUnfollowDialog();
                }
                break;
            case 3:
                SettingRemarkActivity.start(this.presenter.view.getHostActivity(), user.getUserName(), user.getUid());
                break;
        }
    }
}
