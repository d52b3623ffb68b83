/*
 * Dismisses the vote view's dialog by casting the context to BaseActivity without a check;
 * ChatStoryVoteView creates it only after checking that the context is a BaseActivity.
 */
package com.zallarix.ccplayer.servicemodules.story;

import android.view.View;

import com.zallarix.ccplayer.base.BaseActivity;

class DismissDialogClickListener implements View.OnClickListener {
    final ChatStoryVoteView chatStoryVoteView;

    DismissDialogClickListener(ChatStoryVoteView chatStoryVoteView) {
        this.chatStoryVoteView = chatStoryVoteView;
    }

    public void onClick(View v) {
        ((BaseActivity) chatStoryVoteView.getContext()).dismissDialog();
    }
}
