package com.zallarix.ccplayer.servicemodules.community.activities;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.community.models.FontStyle;
import com.zallarix.ccplayer.servicemodules.html5.Html5Helper;

/**
 * Heading 1 button: marks H2 and H3 true before redrawing all three icons, then applies heading
 * level 1 in the page.
 */
class PublishHeading1ClickListener implements View.OnClickListener {
    final WebCommunityPublishActivity this$0;
    final FontStyle val$fontStyle;

    PublishHeading1ClickListener(WebCommunityPublishActivity this$0, FontStyle fontStyle) {
        this.this$0 = this$0;
        this.val$fontStyle = fontStyle;
    }

    @Override
    public void onClick(View v) {
        // All three switch calls run so every heading icon is redrawn from the same FontStyle.
        this.val$fontStyle.setH2(true);
        this.val$fontStyle.setH3(true);
        this.this$0.switchH1Iv(this.val$fontStyle);
        this.this$0.switchH2Iv(this.val$fontStyle);
        this.this$0.switchH3Iv(this.val$fontStyle);
        this.this$0.exeJavaScript(Html5Helper.getHeadingScript(1));
        this.this$0.runUIDelayedFont();
    }
}
