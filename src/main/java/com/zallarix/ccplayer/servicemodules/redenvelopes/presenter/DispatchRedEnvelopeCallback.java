/*
 * Relays dispatch results from the model to the presenter's view. Success passes the description
 * and data, while failure passes only the description and drops the code. The presenter's sending
 * flag is not touched here.
 */
package com.zallarix.ccplayer.servicemodules.redenvelopes.presenter;

import com.zallarix.ccplayer.servicemodules.redenvelopes.models.DispatchRedEnvelopes;
import com.zallarix.ccplayer.servicemodules.redenvelopes.models.RedEnvelopeService;

class DispatchRedEnvelopeCallback implements RedEnvelopeService.ResultCallback<DispatchRedEnvelopes> {

    final RedEnvelopePresenter presenter;

    DispatchRedEnvelopeCallback(RedEnvelopePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String desc, DispatchRedEnvelopes data) {
        presenter.view.onDispatchSuccess(desc, data);
    }

    @Override
    public void onFailure(String desc, int code) {
        presenter.view.onDispatchFail(desc);
    }
}
