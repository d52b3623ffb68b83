package com.zallarix.ccplayer.servicemodules.community.activities;

import android.content.DialogInterface;

import com.jiajiu.yxdm.R;

/**
 * When the font style dialog closes, the input bar's font icon goes back to its default drawable.
 */
class PublishFontStyleDismissListener implements DialogInterface.OnDismissListener {
    final WebCommunityPublishActivity this$0;

    PublishFontStyleDismissListener(WebCommunityPublishActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.this$0.mInputBarView.setFontStyleIvDrawable(R.drawable.icon_aa);
    }
}
