/*
 * Finishes an open request started by RedEnvelopePresenter. On either outcome it clears the
 * sending flag and hides the processing dialog before reporting to the view.
 */
package com.zallarix.ccplayer.servicemodules.redenvelopes.presenter;

import com.zallarix.ccplayer.servicemodules.redenvelopes.models.RedEnvelopeService;
import com.zallarix.ccplayer.servicemodules.redenvelopes.models.RobRedEnvelopes;

class OpenRedEnvelopeCallback implements RedEnvelopeService.ResultCallback<RobRedEnvelopes> {

    final RedEnvelopePresenter presenter;

    OpenRedEnvelopeCallback(RedEnvelopePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String desc, RobRedEnvelopes data) {
        // Clearing sending first re-enables openRedEnvelope; without it, every later open would be
        // ignored.
        presenter.sending = false;
        presenter.view.hideProcessingDialog();
        presenter.view.onOpenRESuccess(data);
    }

    @Override
    public void onFailure(String desc, int code) {
        presenter.sending = false;
        presenter.view.hideProcessingDialog();
        presenter.view.onOpenREFail(desc);
    }
}
