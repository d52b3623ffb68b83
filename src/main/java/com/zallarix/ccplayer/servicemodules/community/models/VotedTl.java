/*
 * Wraps a Vote found under the "votedtl" key. The instance initializer creates an empty Vote, so
 * getVote is non-null until setVote or Gson replaces it. init hands the nested object to
 * Vote.init, which leaves the vote unchanged when the key is missing.
 */
package com.zallarix.ccplayer.servicemodules.community.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONObject;

public class VotedTl implements Serializable {

    /**
     * 序列Id
     */
    private static final long serialVersionUID = 654654325039956570L;
    @SerializedName("votedtl")
    private Vote mVote;

    {
        mVote = new Vote();
    }


    public void init(JSONObject jsonObject) {
        if (jsonObject != null) {
            mVote.init(jsonObject.optJSONObject("votedtl"));
        }

    }

    public Vote getVote() {
        return mVote;
    }

    public void setVote(Vote vote) {
        mVote = vote;
    }


}
