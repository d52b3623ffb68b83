/*
 * Models one owned pendant, mapped from the id, title and imageurl JSON keys, plus a selection
 * flag that MyPendantAdapter uses for highlighting and for selectedPendant.
 */
package com.zallarix.ccplayer.servicemodules.avatarpendant.models;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

//头像挂件的vo

public class MyPendant implements Serializable {

    private static final long serialVersionUID = 593920967601505386L;
    @SerializedName("id")
    private int mId = 0;
    @SerializedName("title")
    private String mTitle = "";
    @SerializedName("imageurl")
    private String mImageUrl = "";//挂件图标url

    /**
     * Built from the image URL on the first call and then reused. Unlike AvatarPendant, it is not
     * updated if the URL changes.
     */
    private PicUrl mPicUrl;//挂件图标

    private boolean isSelected;

    public int getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public PicUrl getPicUrl() {
        if (mPicUrl == null) {
            mPicUrl = new PicUrl(getImageUrl());
        }
        return mPicUrl;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
