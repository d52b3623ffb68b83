/*
 * Receives the follow-toggle result for one user. Success does nothing here because the UserEvent
 * drives list updates. Failure rebinds that user's visible row from its current relation instead
 * of the state set before the request.
 */
package com.zallarix.ccplayer.servicemodules.fans.presenter;

import com.zallarix.ccplayer.servicemodules.fans.models.FansRepository;
import com.zallarix.ccplayer.servicemodules.login.models.User;

class FollowResultListener implements FansRepository.FollowListener {
    final FansPresenter presenter;
    final User user;

    FollowResultListener(FansPresenter presenter, User user) {
        this.presenter = presenter;
        this.user = user;
    }

    @Override
    public void onSuccess(User newUser) {

    }

    @Override
    public void onFail(int code, String desc) {
        presenter.refreshUserRelation(user);
    }
}
