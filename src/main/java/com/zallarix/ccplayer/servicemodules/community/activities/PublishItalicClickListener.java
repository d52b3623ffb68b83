package com.zallarix.ccplayer.servicemodules.community.activities;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.community.models.FontStyle;

/**
 * Italic toggle: updates the icon first, then tells the editor page to apply italic.
 */
class PublishItalicClickListener implements View.OnClickListener {
    final WebCommunityPublishActivity this$0;
    final FontStyle val$fontStyle;

    PublishItalicClickListener(WebCommunityPublishActivity this$0, FontStyle fontStyle) {
        this.this$0 = this$0;
        this.val$fontStyle = fontStyle;
    }

    @Override
    public void onClick(View v) {
        this.this$0.switchItalicIv(this.val$fontStyle);
        this.this$0.exeJavaScript("javascript:m.italic()");
        // Font state is refreshed after a delay rather than read at once.
        this.this$0.runUIDelayedFont();
    }
}
