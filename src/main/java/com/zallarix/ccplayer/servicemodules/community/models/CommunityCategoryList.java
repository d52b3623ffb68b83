/*
 * Wraps the "list" array of YXCategory items read by Gson. The getter replaces a null list, as
 * left by "list": null, with an empty one and keeps it.
 */
package com.zallarix.ccplayer.servicemodules.community.models;

import com.zallarix.ccplayer.servicemodules.home.models.YXCategory;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 广场瀑布流专区List
 */
public class CommunityCategoryList implements Serializable {

    private static final long serialVersionUID = 6345127744896412293L;

    @SerializedName("list")
    private List<YXCategory> mYXCategoryList = new ArrayList<YXCategory>();

    public List<YXCategory> getYXCategoryList() {
        if (null == mYXCategoryList) {
            mYXCategoryList = new ArrayList<>();
        }
        return mYXCategoryList;
    }
}
