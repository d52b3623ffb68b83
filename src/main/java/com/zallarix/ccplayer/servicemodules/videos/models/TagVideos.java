/*
 * Gson model of a tag-video response, holding the tag categories and the video list; both start
 * empty.
 */
package com.zallarix.ccplayer.servicemodules.videos.models;

import com.zallarix.ccplayer.servicemodules.home.models.YXCategory;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.VideoItemData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TagVideos implements Serializable {

    private static final long serialVersionUID = 1805309874117640932L;
    @SerializedName("tagsList")
    private ArrayList<YXCategory> mCategories = new ArrayList<>();
    @SerializedName("videoList")
    private ArrayList<VideoItemData> mRecommendDatas = new ArrayList<>();

    public ArrayList<YXCategory> getCategories() {
        return mCategories;
    }

    /**
     * Returns the live list, not a copy. InTurnPlayCallback removes an item from it directly.
     */
    public ArrayList<VideoItemData> getRecommendDatas() {
        return mRecommendDatas;
    }
}
