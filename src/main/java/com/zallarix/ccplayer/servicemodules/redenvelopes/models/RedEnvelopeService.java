/*
 * Model contract for red-envelope actions: store the current detail, query it, and send, open or
 * dispatch envelopes, with results returned asynchronously through ResultCallback.
 */
package com.zallarix.ccplayer.servicemodules.redenvelopes.models;

public interface RedEnvelopeService {

    void setDetail(TiebaRedEnvelopesDetail tiebaRedEnvelopesDetail);

    void sendRedEnvelope(Object tag, int count, int amount, int type,
                         int id, String verifyCode, ResultCallback<RedEnvelopes> callback);

    void openRedEnvelope(Object tag, int orderKey,  ResultCallback<RobRedEnvelopes> callback);

    boolean hasRedEnvelope();

    RedEnvelopes getRedEnvelopes();


    void dispatchRedEnvelope(Object tag, int id, ResultCallback<DispatchRedEnvelopes> callback);

    /**
     * Success carries a description plus typed data, and failure carries a description and a
     * numeric code.
     */
    interface ResultCallback<T> {
        void onSuccess(String desc, T data);
        void onFailure(String desc, int code);
    }

}
