/*
 * Sends the text typed in the fragment's sendView as a comment on the item at position, but only
 * when canSendReply accepts it. Rejected text leaves the send view open and nothing is sent.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import android.view.View;

class SendClickListener implements View.OnClickListener {
    final BaseGameHubRefreshListViewFragment fragment;
    final int position;

    SendClickListener(BaseGameHubRefreshListViewFragment fragment, int position) {
      super();
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        String sendText = fragment.sendView.getSendText();
        if (fragment.canSendReply(sendText)) {
            fragment.replyFlag = true;
            fragment.hideSendView();
            fragment.sendComment(sendText, position);
        }
    }
}
