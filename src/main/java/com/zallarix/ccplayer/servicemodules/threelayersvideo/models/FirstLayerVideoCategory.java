/*
 * Top-level video category parsed by Gson, holding its second-layer sub-categories under the
 * subCategories key.
 */
package com.zallarix.ccplayer.servicemodules.threelayersvideo.models;

import com.zallarix.ccplayer.servicemodules.home.models.YXCategory;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * First layer video code category.
 */
public class FirstLayerVideoCategory extends YXCategory implements Serializable{

    private static final long serialVersionUID = -6009016113895524077L;


    @SerializedName("subCategories")
    private ArrayList<SecondLayerVideoCategory> mSecondLayerVideoCategories = new ArrayList<>();

    /**
     * With a no-argument constructor, Gson runs the field initializer, so a response without
     * subCategories gives an empty list.
     */
    FirstLayerVideoCategory() {
    }

    /**
     * mIsClips is inherited from YXCategory, and only the value 1 counts as short video.
     */
    public boolean IsShortVideo() {
        return mIsClips == 1;
    }


    public ArrayList<SecondLayerVideoCategory> getSecondLayerVideoCategories() {
        return mSecondLayerVideoCategories;
    }

}
