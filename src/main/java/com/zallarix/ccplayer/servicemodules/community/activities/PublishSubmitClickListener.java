/*
 * Starts publishing by asking the editor for its result: disables the title-bar submit text, sets
 * mGetJSResultType to 0, and runs the result script.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.view.View;

class PublishSubmitClickListener implements View.OnClickListener {
    final WebCommunityPublishActivity activity;

    PublishSubmitClickListener(WebCommunityPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Disabled first so repeated taps cannot send another result request.
        this.activity.mTitleBar.getRightTv().setEnabled(false);
        // Set before the script so the value is in place when the result comes back.
        this.activity.mGetJSResultType = 0;
        this.activity.exeJavaScript("javascript:control.setResult(m.result)");
    }
}
