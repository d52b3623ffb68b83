/*
 * Sends the typed reply from the detail screen unless checkUserPan returns true, and only when
 * canSendReply accepts the text. replyFlag is set before the reply is sent to replyId, and then
 * the send view is hidden and cleared.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import android.view.View;

class TrendsDetailSendClickListener implements View.OnClickListener {

    final TrendsDetailFragment fragment;

    TrendsDetailSendClickListener(TrendsDetailFragment trendsDetailFragment) {
        this.fragment = trendsDetailFragment;
    }

    public void onClick(View view) {
        if (!this.fragment.checkUserPan()) {
            String sendText = this.fragment.sendView.getSendText();
            if (this.fragment.canSendReply(sendText)) {
                this.fragment.replyFlag = true;
                this.fragment.sendComment(sendText, this.fragment.replyId);
                this.fragment.hideSendView();
                // Clearing comes after sending, because the text was already read into sendText.
                this.fragment.sendView.clear();
            }
        }
    }
}
