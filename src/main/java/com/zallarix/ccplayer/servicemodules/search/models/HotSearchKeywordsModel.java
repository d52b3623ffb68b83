/*
 * Holds the hot search keywords read from the JSON "list" array. The list starts empty when that
 * key is missing.
 */
package com.zallarix.ccplayer.servicemodules.search.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HotSearchKeywordsModel implements Serializable{


    private static final long serialVersionUID = -6238581777435134154L;

    @SerializedName("list")
    private List<String> mList = new ArrayList<>();

    public List<String> getList() {
        return mList;
    }
}
