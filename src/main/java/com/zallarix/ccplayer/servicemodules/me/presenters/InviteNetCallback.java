/*
 * Passes network invite code results to the presenter; once detach has cleared the presenter's
 * view, results are dropped without any call.
 */
package com.zallarix.ccplayer.servicemodules.me.presenters;

import com.zallarix.ccplayer.servicemodules.me.models.IInviteCodeModel;

class InviteNetCallback implements IInviteCodeModel.GetCodeCallBack {

    final InvitePresenter presenter;

    InviteNetCallback(InvitePresenter presenter){
        this.presenter = presenter;
    }
    @Override
    public void onGetCodeSuccess(String code) {
        if(presenter.view!= null)presenter.onCodeLoaded(code);
    }

    @Override
    public void onGetCodeFail(String msg) {
        if(presenter.view!= null)presenter.onCodeFailed(msg);
    }
}
