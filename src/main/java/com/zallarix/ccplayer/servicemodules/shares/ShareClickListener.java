/*
 * Handles both buttons of the confirmation dialog on ThirdPartyShareActivity and always closes the
 * dialog first. Any view other than right_btn finishes the activity.
 */
package com.zallarix.ccplayer.servicemodules.shares;

import android.view.View;

import com.jiajiu.yxdm.R;

/**
 * Buttons of the in-app share confirmation: left cancels and closes, right sends the share.
 */
class ShareClickListener implements View.OnClickListener {

    final ThirdPartyShareActivity activity;

    ShareClickListener(ThirdPartyShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog();
        if (v.getId() == R.id.right_btn) {
            // With no text field an empty string is shared; the text is stored on the activity
            // before sending.
            activity.shareText = activity.textEdit == null ? "" : activity.textEdit.getText().toString();
            activity.showProcessingDialog();
            activity.shareAsText(activity.shareText);
        } else {
            activity.finish();
        }
    }
}
