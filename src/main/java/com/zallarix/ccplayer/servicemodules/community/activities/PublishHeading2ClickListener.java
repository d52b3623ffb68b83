package com.zallarix.ccplayer.servicemodules.community.activities;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.community.models.FontStyle;
import com.zallarix.ccplayer.servicemodules.html5.Html5Helper;

/**
 * Heading 2 button: marks H1 and H3 true before redrawing all three icons, then applies heading
 * level 2 in the page.
 */
class PublishHeading2ClickListener implements View.OnClickListener {
    final WebCommunityPublishActivity this$0;
    final FontStyle val$fontStyle;

    PublishHeading2ClickListener(WebCommunityPublishActivity this$0, FontStyle fontStyle) {
        this.this$0 = this$0;
        this.val$fontStyle = fontStyle;
    }

    @Override
    public void onClick(View v) {
        this.val$fontStyle.setH1(true);
        this.val$fontStyle.setH3(true);
        this.this$0.switchH1Iv(this.val$fontStyle);
        this.this$0.switchH2Iv(this.val$fontStyle);
        this.this$0.switchH3Iv(this.val$fontStyle);
        this.this$0.exeJavaScript(Html5Helper.getHeadingScript(2));
        this.this$0.runUIDelayedFont();
    }
}
