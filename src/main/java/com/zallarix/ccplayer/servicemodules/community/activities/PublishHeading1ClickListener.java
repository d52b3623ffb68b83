/*
 * Applies heading level 1 in the web editor from the font-style panel and refreshes all three
 * heading icons from the shared FontStyle.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.community.models.FontStyle;
import com.zallarix.ccplayer.servicemodules.html5.Html5Helper;

class PublishHeading1ClickListener implements View.OnClickListener {
    final WebCommunityPublishActivity activity;
    final FontStyle fontStyle;

    PublishHeading1ClickListener(WebCommunityPublishActivity activity, FontStyle fontStyle) {
        this.activity = activity;
        this.fontStyle = fontStyle;
    }

    @Override
    public void onClick(View v) {
        // Only the other two levels' flags are written here; the three switch calls come after so
        // they read the updated FontStyle.
        this.fontStyle.setH2(true);
        this.fontStyle.setH3(true);
        this.activity.switchH1Iv(this.fontStyle);
        this.activity.switchH2Iv(this.fontStyle);
        this.activity.switchH3Iv(this.fontStyle);
        // The script goes out after the icons are refreshed, then runUIDelayedFont is called last.
        this.activity.exeJavaScript(Html5Helper.getHeadingScript(1));
        this.activity.runUIDelayedFont();
    }
}
