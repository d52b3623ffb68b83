/*
 * Toggles the ban-reprint option on the publish screen. It flips the activity's flag, swaps the
 * checkbox icon, pushes the new value into the web editor by script, and closes the settings
 * dialog 100 ms later.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.view.View;

import com.zallarix.ccplayer.app.TaskManager;
import com.zallarix.ccplayer.servicemodules.html5.Html5Helper;
import com.jiajiu.yxdm.R;

class PublishBanReprintClickListener implements View.OnClickListener {
    final WebCommunityPublishActivity activity;

    PublishBanReprintClickListener(WebCommunityPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.mBanRePrint = !this.activity.mBanRePrint;
        // The icon and the script both read the flag after the flip, so they always show the new
        // value.
        this.activity.mBanReprintSelectIv.setImageResource(this.activity.mBanRePrint ? R.drawable.icon_green_select : R.drawable.icon_black_un_select);
        this.activity.exeJavaScript(Html5Helper.getBanRePrintScript(this.activity.mBanRePrint));
        // Dismissal is scheduled rather than done inline; PublishBanReprintCloseRunnable does it.
        TaskManager.runUIDelayed(new PublishBanReprintCloseRunnable(this), 100L);
    }
}
