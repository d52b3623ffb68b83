/*
 * Reports send results to the presenter's view. Success ignores the description and the returned
 * envelope, and failure forwards only the description. The sending flag and the processing dialog
 * are left alone.
 */
package com.zallarix.ccplayer.servicemodules.redenvelopes.presenter;

import com.zallarix.ccplayer.servicemodules.redenvelopes.models.RedEnvelopeService;
import com.zallarix.ccplayer.servicemodules.redenvelopes.models.RedEnvelopes;

class SendRedEnvelopeCallback implements RedEnvelopeService.ResultCallback<RedEnvelopes> {

    final RedEnvelopePresenter presenter;

    SendRedEnvelopeCallback(RedEnvelopePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String desc, RedEnvelopes data) {
        presenter.view.onSendRESuccess();
    }

    @Override
    public void onFailure(String desc, int code) {
        presenter.view.onSendREFail(desc);
    }
}
