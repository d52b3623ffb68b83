/*
 * Handles the sign-in confirm button: shows the wait dialog, which arms its 10-second timeout,
 * then sends the sign-in request with a SignInCallback.
 */
package com.zallarix.ccplayer.base;

import android.view.View;

import com.zallarix.ccplayer.api.ApiRequests;

class SignInClickListener implements View.OnClickListener {
    final DialogManager dialogManager;

    SignInClickListener(DialogManager dialogManager) {
        this.dialogManager = dialogManager;
    }

    @Override
    public void onClick(View v) {
        this.dialogManager.showWaitDialog();
        ApiRequests.getPostSignIn(this.dialogManager.context, new SignInCallback(this));
    }
}
