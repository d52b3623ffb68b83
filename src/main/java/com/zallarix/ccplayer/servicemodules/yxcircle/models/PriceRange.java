package com.zallarix.ccplayer.servicemodules.yxcircle.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The prices a circle may ask, min to max, and what a price is paid for (desc, e.g. "year"). */
public class PriceRange implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Gson fills these fields by the JSON keys; a key missing from the JSON leaves 0 or null.
     */
    @SerializedName("min")
    private int mMin;
    @SerializedName("max")
    private int mMax;
    @SerializedName("desc")
    private String mDesc;

    public int getMin() {
        return mMin;
    }

    public int getMax() {
        return mMax;
    }

    public String getDesc() {
        return mDesc;
    }
}
