/*
 * Finishes an unfollow started by ConfirmUnfollowListener, reaching the presenter and user through
 * that listener. Both outcomes hide the progress dialog the listener opened; failure also toasts
 * the error and redraws the view from that user.
 */
package com.zallarix.ccplayer.servicemodules.visituserdetail.presenter;

import com.zallarix.ccplayer.servicemodules.fans.models.FansRepository;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.widget.util.ToastUtil;

class UnfollowCallback implements FansRepository.FollowListener {
    final ConfirmUnfollowListener confirmListener;

    UnfollowCallback(ConfirmUnfollowListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onSuccess(User user) {
        confirmListener.presenter.view.hideProcessingDialog();
    }

    @Override
    public void onFail(int errorCode, String error) {
        confirmListener.presenter.view.hideProcessingDialog();
        ToastUtil.show(error);
        confirmListener.presenter.view.showUser(confirmListener.user);
    }
}
