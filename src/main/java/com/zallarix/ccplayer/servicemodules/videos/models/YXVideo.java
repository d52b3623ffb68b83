/*
 * Gson model of a topic, holding an id, a topic name and its RecommendData list. Only the id can
 * be read through a getter.
 */
package com.zallarix.ccplayer.servicemodules.videos.models;

import com.zallarix.ccplayer.servicemodules.home.models.RecommendData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class YXVideo implements Serializable {
    private static final long serialVersionUID = -6578805209389651297L;

    @SerializedName("id")
    private int id;
    /**
     * The name and the list start as "" and an empty list, so a missing JSON key leaves those
     * defaults in place.
     */
    @SerializedName("topicName")
    private String topicName = "";
    @SerializedName("videoList")
    private List<RecommendData> videoList = new ArrayList<>();

    public int getId() {
        return id;
    }

}
