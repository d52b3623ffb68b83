package com.zallarix.ccplayer.servicemodules.community.activities;

import android.view.View;

/**
 * Publish button handler: disables the right title-bar button so repeat taps cannot trigger
 * another result request while the page replies.
 */
class PublishSubmitClickListener implements View.OnClickListener {
    final WebCommunityPublishActivity this$0;

    PublishSubmitClickListener(WebCommunityPublishActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        this.this$0.mTitleBar.getRightTv().setEnabled(false);
        // Result type 0 tells the result callback this request came from publishing.
        this.this$0.mGetJSResultType = 0;
        this.this$0.exeJavaScript("javascript:control.setResult(m.result)");
    }
}
