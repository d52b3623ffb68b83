package com.zallarix.ccplayer.servicemodules.community.models;

import com.zallarix.ccplayer.base.BaseCategoryModel;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.google.gson.annotations.SerializedName;

/**
 * 攻略分类标签；id 0 是首个标签，带预载的攻略列表
 */
public class StrategyTag extends BaseCategoryModel {

    /**
     * Fixed so serialized tags stay readable; changing it breaks deserializing tags stored
     * earlier.
     */
    private static final long serialVersionUID = 2718135609342219527L;

    @SerializedName("id")
    private int mId;

    /**
     * Empty by default, so getName is not null when the JSON has no name.
     */
    @SerializedName("name")
    private String mName = "";

    public StrategyTag() {
    }

    public StrategyTag(int id, String name) {
        mId = id;
        mName = name;
    }

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public int getCateType() {
        return 0;
    }

    /**
     * The key is the id.
     */
    @Override
    public int getKey() {
        return mId;
    }

    @Override
    public String getCountDesc() {
        return "";
    }

    /** A strategy tag has no picture: an empty one, so a tab with an image view shows its default. */
    @Override
    public PicUrl getPics() {
        return new PicUrl();
    }
}
