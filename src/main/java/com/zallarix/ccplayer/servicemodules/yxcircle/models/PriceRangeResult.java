/*
 * Wraps the PriceRange object found under the "range" JSON key.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PriceRangeResult implements Serializable {
    private static final long serialVersionUID = 7884743784108708858L;

    @SerializedName("range")
    private PriceRange mPriceRange;

    /**
     * Creates a PriceRange up front so that getPriceRange is non-null when "range" is absent.
     */
    public PriceRangeResult (){
        mPriceRange = new PriceRange();
    }

    public PriceRange getPriceRange() {
        return mPriceRange;
    }

}
