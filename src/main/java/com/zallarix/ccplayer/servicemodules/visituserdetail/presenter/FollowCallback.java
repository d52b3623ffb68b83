/*
 * Receives the result of a follow request started by the presenter's followUser. Success does
 * nothing here; on failure it toasts the error and redraws the view from the user captured when
 * the request began.
 */
package com.zallarix.ccplayer.servicemodules.visituserdetail.presenter;

import com.zallarix.ccplayer.servicemodules.fans.models.FansRepository;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.login.models.VisitUser;
import com.zallarix.widget.util.ToastUtil;

class FollowCallback implements FansRepository.FollowListener {
    final VisitUserPresenter presenter;
    final VisitUser user;

    FollowCallback(VisitUserPresenter presenter, VisitUser user) {
        this.presenter = presenter;
        this.user = user;
    }

    @Override
    public void onSuccess(User user) {
    }

    @Override
    public void onFail(int errorCode, String error) {
        ToastUtil.show(error);
        this.presenter.view.showUser(this.user);
    }
}
