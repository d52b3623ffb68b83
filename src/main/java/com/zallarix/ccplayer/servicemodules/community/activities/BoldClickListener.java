/*
 * Handles a tap on the bold button by passing the shared FontStyle to the activity's switchBoldIv,
 * running the page's bold command, then calling runUIDelayedFont, in that order.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.community.models.FontStyle;

class BoldClickListener implements View.OnClickListener {

    final WebCommunityPublishActivity activity;
    final FontStyle fontStyle;

    BoldClickListener(WebCommunityPublishActivity activity, FontStyle fontStyle) {
        this.activity = activity;
        this.fontStyle = fontStyle;
    }

    @Override
    public void onClick(View view) {
        activity.switchBoldIv(fontStyle);
        // The javascript: prefix marks this string as script that calls m.bold() in the loaded
        // page.
        activity.exeJavaScript("javascript:m.bold()");
        activity.runUIDelayedFont();
    }
}
