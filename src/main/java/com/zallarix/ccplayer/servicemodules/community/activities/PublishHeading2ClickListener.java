/*
 * Applies heading level 2 in the web editor from the font-style panel and refreshes all three
 * heading icons from the shared FontStyle.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.community.models.FontStyle;
import com.zallarix.ccplayer.servicemodules.html5.Html5Helper;

class PublishHeading2ClickListener implements View.OnClickListener {
    final WebCommunityPublishActivity activity;
    final FontStyle fontStyle;

    PublishHeading2ClickListener(WebCommunityPublishActivity activity, FontStyle fontStyle) {
        this.activity = activity;
        this.fontStyle = fontStyle;
    }

    @Override
    public void onClick(View v) {
        // Levels 1 and 3 are set before the switch calls, which all read the updated FontStyle;
        // level 2's flag is not written here.
        this.fontStyle.setH1(true);
        this.fontStyle.setH3(true);
        this.activity.switchH1Iv(this.fontStyle);
        this.activity.switchH2Iv(this.fontStyle);
        this.activity.switchH3Iv(this.fontStyle);
        // Script level 2 matches this listener; icons first, script second, runUIDelayedFont last.
        this.activity.exeJavaScript(Html5Helper.getHeadingScript(2));
        this.activity.runUIDelayedFont();
    }
}
