/*
 * Gson model of a sign-in status reply, holding the raw signinStatus code and the points value,
 * both zero when their keys are absent.
 */
package com.zallarix.ccplayer.servicemodules.me.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetSignInMsg implements Serializable {
    private static final long serialVersionUID = 4272418075982599067L;

    @SerializedName("signinStatus")
    private int mSignInStatus;

    @SerializedName("points")
    private int mPoints;

    public int getPoints() {
        return this.mPoints;
    }

    public int getSignInStatus() {
        return this.mSignInStatus;
    }
}
