/*
 * A row of videos for the third layer, whose image type is derived from how many items the row
 * holds.
 */
package com.zallarix.ccplayer.servicemodules.threelayersvideo.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Video list.
 */
public class ThirdLayerVideoList implements Serializable {

    private static final long serialVersionUID = -151616404710357816L;

    private int mImageType;

    private ArrayList<VideoItemData> mVideoItemList = new ArrayList<>();

    /**
     * The type is recomputed on every call and overwrites whatever setImageType stored: an empty
     * row gives -1, two or more items give 0, and exactly one gives 1.
     */
    public int getImageType() {
        if (mVideoItemList.isEmpty()) {
            return -1;
        }

        if (mVideoItemList.size() > 1) {
            mImageType = 0;
        } else {
            mImageType = 1;
        }

        return mImageType;
    }

    public void setImageType(int imageType) {
        this.mImageType = imageType;
    }

    public ArrayList<VideoItemData> getVideoItemList() {
        return mVideoItemList;
    }

    public void setVideoItemList(ArrayList<VideoItemData> videoList) {
        this.mVideoItemList = videoList;
    }
}
