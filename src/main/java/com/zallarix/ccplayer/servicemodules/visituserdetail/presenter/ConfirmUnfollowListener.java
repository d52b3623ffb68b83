/*
 * Handles the confirm button of the unfollow dialog. It shows a non-cancelable progress dialog,
 * then asks the presenter's fans repository to toggle the follow state, passing an
 * UnfollowCallback that hides that dialog again.
 */
package com.zallarix.ccplayer.servicemodules.visituserdetail.presenter;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.util.AppInfoUtil;
import com.jiajiu.yxdm.R;

class ConfirmUnfollowListener implements View.OnClickListener {
    final VisitUserPresenter presenter;
    final User user;

    ConfirmUnfollowListener(VisitUserPresenter presenter, User user) {
        this.presenter = presenter;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        this.presenter.view.showProcessingDialog(AppInfoUtil.getString2(R.string.operating), false);
        presenter.fansModel.toggleFollow(this.presenter.view.getHostActivity(), user, new UnfollowCallback(this));
    }
}
