/*
 * Drives red-envelope actions for a RedEnvelopeListener view, delegating to a RedEnvelopeService
 * and wrapping each request in a callback that reports back to the view. Only opening is guarded:
 * the sending flag blocks overlapping open requests until OpenRedEnvelopeCallback clears it. Send
 * and dispatch can be issued repeatedly.
 */
package com.zallarix.ccplayer.servicemodules.redenvelopes.presenter;

import com.zallarix.ccplayer.servicemodules.redenvelopes.models.RedEnvelopeService;
import com.zallarix.ccplayer.servicemodules.redenvelopes.models.RedEnvelopes;
import com.zallarix.ccplayer.servicemodules.redenvelopes.models.TiebaRedEnvelopesDetail;
import com.zallarix.ccplayer.servicemodules.redenvelopes.views.RedEnvelopeListener;

public class RedEnvelopePresenter {

    RedEnvelopeListener view;
    private RedEnvelopeService model;
    /**
     * True from the start of an open request until its callback runs, and shared with
     * OpenRedEnvelopeCallback in this package.
     */
    boolean sending = false;

    public RedEnvelopePresenter(RedEnvelopeListener view,
                                RedEnvelopeService model) {
        this.view = view;
        this.model = model;
    }

    public void setDetail(TiebaRedEnvelopesDetail tiebaRedEnvelopesDetail) {
        model.setDetail(tiebaRedEnvelopesDetail);
    }

    public void sendRedEnvelope(Object tag, int count, int amount, int type, int tid, String verifyCode) {
        model.sendRedEnvelope(tag, count, amount, type, tid, verifyCode, new SendRedEnvelopeCallback(this));
    }

    public void openRedEnvelope(Object tag, int orderKey) {
        // A second tap while a request is in flight is dropped, so only one processing dialog and
        // one open request exist at a time.
        if (!sending) {
            sending = true;
            view.showProcessingDialog();
            model.openRedEnvelope(tag, orderKey, new OpenRedEnvelopeCallback(this));
        }
    }

    public void dispatchRedEnvelope(Object tag, int id) {
        model.dispatchRedEnvelope(tag, id, new DispatchRedEnvelopeCallback(this));
    }

    public boolean hasRedEnvelope() {
        return model.hasRedEnvelope();
    }

    public RedEnvelopes getRedEnvelopes() {
        return model.getRedEnvelopes();
    }
}
