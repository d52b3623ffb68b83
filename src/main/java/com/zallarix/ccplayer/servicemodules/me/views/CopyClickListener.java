/*
 * Click handler that passes the invite code text currently shown to the activity's presenter for
 * copying.
 */
package com.zallarix.ccplayer.servicemodules.me.views;

import android.view.View;

class CopyClickListener implements View.OnClickListener {

    final InvitationCodeActivity activity;

    CopyClickListener(InvitationCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Reads the TextView at click time, so it copies whatever showInviteCode last set.
        activity.presenter.copyCode(activity.inviteCodeText.getText().toString());
    }
}
