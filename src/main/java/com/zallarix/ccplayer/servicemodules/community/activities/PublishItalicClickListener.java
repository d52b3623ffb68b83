/*
 * Toggles italic from the font-style panel: updates the italic icon from the shared FontStyle,
 * sends the italic script to the editor, then calls runUIDelayedFont.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.community.models.FontStyle;

class PublishItalicClickListener implements View.OnClickListener {
    final WebCommunityPublishActivity activity;
    final FontStyle fontStyle;

    PublishItalicClickListener(WebCommunityPublishActivity activity, FontStyle fontStyle) {
        this.activity = activity;
        this.fontStyle = fontStyle;
    }

    @Override
    public void onClick(View v) {
        // Unlike the heading listeners, no FontStyle flags are written here before the switch
        // call.
        this.activity.switchItalicIv(this.fontStyle);
        this.activity.exeJavaScript("javascript:m.italic()");
        this.activity.runUIDelayedFont();
    }
}
