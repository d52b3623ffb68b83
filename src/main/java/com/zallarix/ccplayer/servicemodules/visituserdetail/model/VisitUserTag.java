/*
 * Describes one tab on a visited user's page: its name and type come from a config item, its count
 * is set from outside, and getCountDesc turns that count into badge text. The category-model
 * methods for key, id and category type return 0, and pictures return null.
 */
package com.zallarix.ccplayer.servicemodules.visituserdetail.model;

import com.zallarix.ccplayer.base.BaseCategoryModel;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.config.AppDynamicConfig;
import com.google.gson.annotations.SerializedName;

public class VisitUserTag extends BaseCategoryModel {
    private static final long serialVersionUID = -704409819018771575L;
    @SerializedName("name")
    private String mName = "";
    @SerializedName("count")
    private int mCount;
    @SerializedName("type")
    private String mType = "";


    public VisitUserTag() {

    }

    /**
     * Count is left at 0 here; it changes only through setCount.
     */
    public VisitUserTag(AppDynamicConfig.DiscoveryItem dynamicItem) {
        mName = dynamicItem.getTitle();
        mType = dynamicItem.getType();
    }

    public void setName(String name) {
        this.mName = name;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        this.mCount = count;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    @Override
    public int getKey() {
        return 0;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public PicUrl getPics() {
        return null;
    }

    @Override
    public int getCateType() {
        return 0;
    }

    @Override
    public String getCountDesc() {
        // A count of 0 or a negative count gives an empty string, 42 gives "42", and 12000 gives
        // "9999+"; 9999 itself still prints in full.
        if (mCount < 1) {
            return "";
        } else if (mCount > 9999) {
            return "9999+";
        } else {
            return String.valueOf(mCount);
        }
    }
}
