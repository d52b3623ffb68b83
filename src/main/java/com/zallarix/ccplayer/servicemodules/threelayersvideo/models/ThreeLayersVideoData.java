/*
 * Holds the Gson-parsed response for the three layers: first-layer categories, carousel items and
 * raw nested video rows. handleVideoList turns the raw rows into ThirdLayerVideoList objects in
 * mThirdLayerVideoList, which the rest of the module reads. It appends without clearing, so it
 * runs once per parsed response. clearData empties all four lists.
 */
package com.zallarix.ccplayer.servicemodules.threelayersvideo.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Video data with 3 layers' videos.
 */
public class ThreeLayersVideoData implements Serializable {

    private static final long serialVersionUID = 9154205487686200648L;

    @SerializedName("tagsList")
    private ArrayList<FirstLayerVideoCategory> mFirstLayerVideoCategories = new ArrayList<>();

    @SerializedName("carouselList")
    private ArrayList<VideoItemData> mSecondLayerVideoCarousels = new ArrayList<>();

    /**
     * Rows arrive as a JSON array of arrays, and each inner array becomes one ThirdLayerVideoList.
     */
    @SerializedName("videoList")
    private ArrayList<ArrayList<VideoItemData>> mThirdLayerVideoItemList = new ArrayList<>();

    /**
     * Has no SerializedName and is filled by handleVideoList.
     */
    private ArrayList<ThirdLayerVideoList> mThirdLayerVideoList = new ArrayList<>();


    ThreeLayersVideoData() {
    }


    public ArrayList<FirstLayerVideoCategory> getFirstLayerVideoCategories() {
        return mFirstLayerVideoCategories;
    }

    public ArrayList<ThirdLayerVideoList > getThirdLayerVideoList() {

        return mThirdLayerVideoList;
    }

    /**
     * API返回来的参数格式为{[],[]},需要重新组装
     */
    public void  handleVideoList() {
        for (int i = 0; i < mThirdLayerVideoItemList.size(); i++) {
            ThirdLayerVideoList videoList = new ThirdLayerVideoList();
            ArrayList<VideoItemData> videoItemDataList = new ArrayList<>();
            // Null entries are dropped, and the cleaned list replaces the raw row, so both lists
            // share the same ArrayList.
            for (VideoItemData videoItemData : mThirdLayerVideoItemList.get(i)) {
                if (videoItemData != null) {
                    videoItemDataList.add(videoItemData);
                }
            }
            mThirdLayerVideoItemList.set(i, videoItemDataList);
            videoList.setVideoItemList(mThirdLayerVideoItemList.get(i));
            // A row of exactly two items marks both with imgType 0. Example: [[a, null, b], [c]]
            // yields the rows [a, b], with both items set to 0, and [c], left as parsed.
            if (mThirdLayerVideoItemList.get(i).size() == 2)
            {
                for (int j = 0; j < mThirdLayerVideoItemList.get(i).size(); j++) {
                    mThirdLayerVideoItemList.get(i).get(j).setImgType(0);
                }
                videoList.setImageType(0);
            }
            mThirdLayerVideoList.add(videoList);
        }
    }

    public ArrayList<VideoItemData> getSecondLayerVideoCarousels() {
        return mSecondLayerVideoCarousels;
    }

    public void clearData() {
        mFirstLayerVideoCategories.clear();
        mThirdLayerVideoList.clear();
        mSecondLayerVideoCarousels.clear();
        mThirdLayerVideoItemList.clear();
    }

}
