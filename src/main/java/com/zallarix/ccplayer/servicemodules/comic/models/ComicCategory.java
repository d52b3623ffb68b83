/*
 * Holds a comic channel's id and name for the tab model. The id and the key are both that id,
 * while the count text, pictures and category type are fixed values.
 */
package com.zallarix.ccplayer.servicemodules.comic.models;

import com.zallarix.ccplayer.base.BaseCategoryModel;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.google.gson.annotations.SerializedName;

/**
 * A comic channel shown as a tab; its id is the channel id sent with the list request.
 */
public class ComicCategory extends BaseCategoryModel {
    private static final long serialVersionUID = 1L;
    @SerializedName("id")
    private int mId;
    @SerializedName("name")
    private String mName;

    @Override
    public int getCateType() {
        return 0;
    }

    @Override
    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    @Override
    public int getKey() {
        return mId;
    }

    @Override
    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    @Override
    public String getCountDesc() {
        // Always null here, not an empty string, while getPics returns a new empty PicUrl on each
        // call.
        return null;
    }

    @Override
    public PicUrl getPics() {
        return new PicUrl();
    }
}
