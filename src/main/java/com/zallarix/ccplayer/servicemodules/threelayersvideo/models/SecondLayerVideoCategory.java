/*
 * Gson-mapped sub-category of a first-layer category; the getters for cover and topic name return
 * an empty string instead of null.
 */
package com.zallarix.ccplayer.servicemodules.threelayersvideo.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Second layer video code category.
 */
public class SecondLayerVideoCategory implements Serializable {

    private static final long serialVersionUID = 6634824073176533188L;

    @SerializedName("frontcover")
    private String mFrontCover;

    @SerializedName("topicName")
    private String mTopicName;//": "ADMIN测试",

    @SerializedName("topicType")
    private int mTopicType;//": 2,

    @SerializedName("id")
    private int mId;//": 2,

    /**
     * Starts as an empty string, which stays when the key is absent from the response.
     */
    @SerializedName("topicPublish")
    private String mTopicPublish = "";//": "",

    @SerializedName("orderId")
    private int mOrderId;//": 0

    /**
     * Mapping null to an empty string lets callers use the cover without a null check; a missing
     * key also gives an empty string.
     */
    public String getFrontCover() {
        return mFrontCover == null ? "" : mFrontCover;
    }


    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public String getTopicName() {
        return mTopicName == null ? "" : mTopicName;
    }

}
