package com.zallarix.ccplayer.servicemodules.community.activities;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.community.models.FontStyle;

/**
 * List toggle: updates the list icon, asks the page to toggle a list, then refreshes font state
 * after a delay.
 */
class PublishListClickListener implements View.OnClickListener {
    final WebCommunityPublishActivity this$0;
    final FontStyle val$fontStyle;

    PublishListClickListener(WebCommunityPublishActivity this$0, FontStyle fontStyle) {
        this.this$0 = this$0;
        this.val$fontStyle = fontStyle;
    }

    @Override
    public void onClick(View v) {
        this.this$0.switchListIv(this.val$fontStyle);
        this.this$0.exeJavaScript("javascript:m.list()");
        this.this$0.runUIDelayedFont();
    }
}
