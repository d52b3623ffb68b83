/*
 * Holds the current envelope detail and issues send, open (rob) and dispatch requests through
 * ApiRequests, handing each one a callback that wraps the caller's ResultCallback. Open reads the
 * envelope id from the stored detail, so setDetail must have supplied an envelope first.
 */
package com.zallarix.ccplayer.servicemodules.redenvelopes.models;

import com.zallarix.ccplayer.api.ApiRequests;

public class RedEnvelopeModelImpl implements RedEnvelopeService {

    TiebaRedEnvelopesDetail detail;

    public RedEnvelopeModelImpl() {
        detail = new TiebaRedEnvelopesDetail();
    }

    @Override
    public void setDetail(TiebaRedEnvelopesDetail tiebaRedEnvelopesDetail) {
        detail = tiebaRedEnvelopesDetail;
    }

    @Override
    public boolean hasRedEnvelope() {
        // True only with a non-null detail, a non-null envelope and a positive id. An id of 0, the
        // Gson default when the field is absent, counts as no envelope.
        return detail != null && detail.getRedEnvelopes() != null && detail.getRedEnvelopes().getId() > 0;
    }

    @Override
    public RedEnvelopes getRedEnvelopes() {
        return detail.getRedEnvelopes();
    }

    @Override
    public void sendRedEnvelope(Object tag, int count, int amount, int type, int id, String verifyCode, ResultCallback<RedEnvelopes> callback) {
        // ApiRequests.sendRedEnvelope takes count, type, id, amount and verifyCode, an order that
        // differs from this method's parameter list.
        ApiRequests.sendRedEnvelope(tag, count, type, id, amount, verifyCode,
                new RedEnvelopesDetailCallback(this, callback));
    }

    @Override
    public void openRedEnvelope(Object tag, int orderKey, ResultCallback<RobRedEnvelopes> callback) {
        // The envelope id comes from the stored detail, not from the arguments.
        ApiRequests.robRedEnvelope(tag, detail.getRedEnvelopes().getId(),
                new RobRedEnvelopesCallback(this, callback));
    }

    @Override
    public void dispatchRedEnvelope(Object tag, int id, ResultCallback<DispatchRedEnvelopes> callback) {
        ApiRequests.dispatchRedEnvelope(tag, id, new DispatchRedEnvelopesCallback(this, callback));
    }
}
