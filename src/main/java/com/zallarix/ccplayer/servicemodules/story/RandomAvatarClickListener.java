/*
 * Asks the server for a random avatar for the role dialog and shows a progress dialog until
 * RandomAvatarCallback answers.
 */
package com.zallarix.ccplayer.servicemodules.story;

import android.view.View;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.BaseActivity;

class RandomAvatarClickListener implements View.OnClickListener {

    final RoleCreateDialog dialog;

    RandomAvatarClickListener(RoleCreateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        BaseActivity currentActivity = dialog.activityRef.get();
        if (currentActivity == null) {
            return;
        }

        currentActivity.showProcessingDialogNotTranspatent();
        // The current avatarPath is sent along. The dialog goes first; it is the same object that
        // onDismiss passes to OkGo cancelTag.
        ApiRequests.getRoleByAvatar(dialog,
                dialog.avatarPath,
                new RandomAvatarCallback(this));
    }
}
