package com.zallarix.ccplayer.servicemodules.community.activities;

import android.view.View;
import android.widget.ImageView;

import com.zallarix.ccplayer.app.TaskManager;
import com.zallarix.ccplayer.servicemodules.html5.Html5Helper;
import com.jiajiu.yxdm.R;

/**
 * Toggles the ban-reprint flag, updates its check icon and sends the new value to the page.
 */
class PublishBanReprintClickListener implements View.OnClickListener {
    final WebCommunityPublishActivity this$0;

    PublishBanReprintClickListener(WebCommunityPublishActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        this.this$0.mBanRePrint = !this.this$0.mBanRePrint;
        ImageView imageView = this.this$0.mBanReprintSelectIv;
        int i = this.this$0.mBanRePrint ? R.drawable.icon_green_select : R.drawable.icon_black_un_select;
        imageView.setImageResource(i);
        this.this$0.exeJavaScript(Html5Helper.getBanRePrintScript(this.this$0.mBanRePrint));
        // The dialog closes 100 ms later rather than at once.
        TaskManager.runUIDelayed(new PublishBanReprintCloseRunnable(this), 100L);
    }
}
