/*
 * Toggles list formatting from the font-style panel: updates the list icon from the shared
 * FontStyle, sends the list script to the editor, then calls runUIDelayedFont.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.community.models.FontStyle;

class PublishListClickListener implements View.OnClickListener {
    final WebCommunityPublishActivity activity;
    final FontStyle fontStyle;

    PublishListClickListener(WebCommunityPublishActivity activity, FontStyle fontStyle) {
        this.activity = activity;
        this.fontStyle = fontStyle;
    }

    @Override
    public void onClick(View v) {
        // No FontStyle flags are written here; switchListIv works from the state as it is.
        this.activity.switchListIv(this.fontStyle);
        this.activity.exeJavaScript("javascript:m.list()");
        this.activity.runUIDelayedFont();
    }
}
