/*
 * Wraps one id that Gson reads from the "id" key. There is no setter, so the value is set only by
 * deserialization.
 */
package com.zallarix.ccplayer.servicemodules.community.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IDModel implements Serializable{

    private static final long serialVersionUID = -4363129301092045932L;

    @SerializedName("id")
    private int id;

    public int getId() {
        return id;
    }
}
