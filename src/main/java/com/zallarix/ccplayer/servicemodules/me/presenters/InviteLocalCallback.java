/*
 * Receives the locally stored invite code, copies it into the presenter and shows it on screen.
 * When nothing was stored yet, it starts a network request.
 */
package com.zallarix.ccplayer.servicemodules.me.presenters;

import com.zallarix.ccplayer.servicemodules.me.models.IInviteCodeModel;

class InviteLocalCallback implements IInviteCodeModel.GetCodeLocalCallBack {



    final InvitePresenter presenter;

    InviteLocalCallback(InvitePresenter presenter){
        this.presenter = presenter;
    }
    @Override
    public void onGetCodeSuccess(boolean hasGot, String code) {
        presenter.hasCode = hasGot;
        presenter.inviteCode = code;
        presenter.view.showInviteCode(presenter.inviteCode);
        if(!presenter.hasCode)presenter.requestCode();
    }

    @Override
    public void onGetCodeFail(String msg) {

    }
}
