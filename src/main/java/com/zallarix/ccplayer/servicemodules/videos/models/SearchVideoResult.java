/*
 * Gson wrapper holding the video list of a search response.
 */
package com.zallarix.ccplayer.servicemodules.videos.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchVideoResult implements Serializable {
    private static final long serialVersionUID = -2675603965843511054L;

    /**
     * Starts as an empty list, so a response without the videoList key gives an empty list rather
     * than null.
     */
    @SerializedName("videoList")
    private List<SearchVideo> mSearchVideoList = new ArrayList<>();

    public List<SearchVideo> getSearchVideoList() {
        return mSearchVideoList;
    }
}
