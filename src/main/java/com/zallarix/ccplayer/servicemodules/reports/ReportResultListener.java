/*
 * Handles the outcome of a report send started by SubmitClickListener. On either result it hides
 * the progress dialog and dismisses the report dialog. On failure it shows a toast; on success it
 * opens ReportSuccessActivity.
 */
package com.zallarix.ccplayer.servicemodules.reports;

import android.content.Intent;
import android.text.TextUtils;

import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.servicemodules.setting.models2.ReportInfo;
import com.zallarix.util.sendsystem.UploadImageItem;
import com.zallarix.widget.util.ToastUtil;

import java.util.List;

class ReportResultListener implements ReportDialog.UploadCallback.UploadListener {

    final SubmitClickListener parent;

    ReportResultListener(SubmitClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure2(int failReason, ReportInfo data, String atJson) {
        // Requires the dialog to have been created with a BaseActivity as its context; any other
        // context fails this cast.
        BaseActivity realActivity = (BaseActivity) parent.dialog.context;
        if (realActivity != null) {
            realActivity.hideProcessingDialog();
            parent.dialog.dismiss();
            // Shows the failure text carried in atJson, or a fixed failure message when that text
            // is empty.
            ToastUtil.showToast(realActivity, TextUtils.isEmpty(atJson) ? "举报失败" : atJson);
        }
    }

    @Override
    public void onSuccess2(ReportInfo data, List<UploadImageItem> images, String atJson) {
        BaseActivity realActivity = (BaseActivity) parent.dialog.context;
        if (realActivity != null) {
            realActivity.hideProcessingDialog();
            parent.dialog.dismiss();
            // The success screen is started from the dialog's context after the dialog has been
            // dismissed.
            Intent i = new Intent(parent.dialog.context, ReportSuccessActivity.class);
            parent.dialog.context.startActivity(i);
        }
    }
}
