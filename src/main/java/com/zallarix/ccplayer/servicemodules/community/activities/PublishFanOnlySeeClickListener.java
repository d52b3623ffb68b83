/*
 * Toggles the fans-only visibility option. It flips the activity flag, relabels the menu entry,
 * tells the editor by script, and closes the settings dialog after 100 ms.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.view.View;

import com.zallarix.ccplayer.app.TaskManager;
import com.zallarix.util.AppInfoUtil;
import com.jiajiu.yxdm.R;

class PublishFanOnlySeeClickListener implements View.OnClickListener {
    final WebCommunityPublishActivity activity;

    PublishFanOnlySeeClickListener(WebCommunityPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.mFanOnlySee = !this.activity.mFanOnlySee;
        // The label offers the opposite action: once the flag is on it reads as cancel.
        this.activity.mFanOnlySeeTv.setText(AppInfoUtil.getString2(this.activity.mFanOnlySee ? R.string.cancel_fans_only_see : R.string.set_fans_only_see));
        // The same script runs on every click with no flag argument, unlike the ban-reprint
        // toggle.
        this.activity.exeJavaScript("javascript:m.makeOnlyFans()");
        TaskManager.runUIDelayed(new PublishFanOnlySeeCloseRunnable(this), 100L);
    }
}
