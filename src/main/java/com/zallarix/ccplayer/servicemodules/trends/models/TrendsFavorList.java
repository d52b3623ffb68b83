/*
 * Wraps the Gson-parsed "favorList" array of likes. The list starts empty, so getFavorList returns
 * an empty list rather than null when the key is absent.
 */
package com.zallarix.ccplayer.servicemodules.trends.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrendsFavorList implements Serializable {
    private static final long serialVersionUID = 8660770301341695894L;
    @SerializedName("favorList")
    private List<TrendsFavor>  mFavorList = new ArrayList<>();

    public List<TrendsFavor> getFavorList() {
        return mFavorList;
    }
}
