/*
 * Handles the dialog's confirm button: it dismisses the dialog, then runs the presenter's
 * followUser with the button view and user captured when the dialog was shown. Since followUser
 * toggles, a followed user is unfollowed.
 */
package com.zallarix.ccplayer.servicemodules.fans.presenter;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.login.models.User;

class CancelFollowConfirmListener implements View.OnClickListener {
    final FansPresenter presenter;
    final View view;
    final User user;

    CancelFollowConfirmListener(FansPresenter presenter, View view, User user) {
        this.presenter = presenter;
        this.view = view;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        presenter.view.dismissDialog();
        presenter.followUser(view, user);
    }
}
