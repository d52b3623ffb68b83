/*
 * Submits a report when the dialog's confirm button is tapped. A user who is not logged in is sent
 * to login and nothing is submitted. Otherwise a progress dialog is shown and a ReportInfo is
 * built from the account, the content ids, the chosen reason code and the typed text. It is sent
 * through SendDispatcher, and the result is routed to ReportResultListener via an UploadCallback.
 */
package com.zallarix.ccplayer.servicemodules.reports;

import android.view.View;

import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.servicemodules.login.activities.LoginControlActivity;
import com.zallarix.ccplayer.servicemodules.setting.models2.ReportInfo;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.sendsystem.SendDispatcher;
import com.jiajiu.yxdm.R;

class SubmitClickListener implements View.OnClickListener {

    final ReportDialog dialog;

    SubmitClickListener(ReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // requireLogin returns true when the user must log in first; the click then ends with no
        // send.
        if (LoginControlActivity.requireLogin(dialog.getContext())) {
            return;
        }

        BaseActivity realActivity = (BaseActivity) dialog.context;

        if (realActivity != null) {
            realActivity.showProcessingDialog(AppInfoUtil.getString2(R.string.committing), true);

            // A reason has been clicked: confirmTv starts disabled and a reason enables it.
            String reason = dialog.reasonValues[dialog.selectedIndex] + "";
            // Carries the user's uid and token, the content identifiers, the reason code as a
            // string and the free text.
            ReportInfo info = new ReportInfo(dialog.account.getUid(), dialog.account.getToken(), dialog.reportType, dialog.contentId,
                    reason, dialog.reasonInput.getText().toString(), dialog.contentType, null);
            // The callback holds the dialog's context only weakly, so results are dropped if that
            // context is gone.
            ReportDialog.UploadCallback callback = new ReportDialog.UploadCallback(dialog.context);

            SendDispatcher.sendReport(info, null, callback);
            // Attaches the handler that hides the progress dialog and shows the outcome; without
            // it, results are discarded.
            callback.setListener(new ReportResultListener(this));
        }
    }
}
