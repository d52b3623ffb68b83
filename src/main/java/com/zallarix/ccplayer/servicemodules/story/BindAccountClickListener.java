/*
 * Opens the account-binding settings screen, passing type 1 and the vote view's context, when the
 * bind-now button of the vote dialog is pressed.
 */
package com.zallarix.ccplayer.servicemodules.story;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.setting.activities.SettingBindAcctActivity;

class BindAccountClickListener implements View.OnClickListener {
    final ChatStoryVoteView chatStoryVoteView;

    BindAccountClickListener(ChatStoryVoteView chatStoryVoteView) {
        this.chatStoryVoteView = chatStoryVoteView;
    }

    public void onClick(View v) {
        SettingBindAcctActivity.startByType(chatStoryVoteView.getContext(), 1);
    }
}
