/*
 * Base envelope detail whose single envelope Gson reads from either "drawInfo" or "draw".
 * TiebaRedEnvelopesDetail extends it.
 */
package com.zallarix.ccplayer.servicemodules.redenvelopes.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RedEnvelopesDetail implements Serializable {

    private static final long serialVersionUID = 6759460902575725999L;

    /**
     * If both keys appear, Gson keeps whichever value it reads last.
     */
    @SerializedName(value = "drawInfo", alternate = {"draw"})
    private RedEnvelopes mRedEnvelopes;

    public RedEnvelopes getRedEnvelopes() {
        return mRedEnvelopes;
    }

    public void setRedEnvelopes(RedEnvelopes redEnvelopes) {
        mRedEnvelopes = redEnvelopes;
    }

}
