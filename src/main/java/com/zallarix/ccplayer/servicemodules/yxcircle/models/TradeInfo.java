/*
 * Holds one trade record: an id, an integer price, a creation time and text content. UserTrade
 * keeps a list of these, and its handleData drops every record whose price is 0.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TradeInfo implements Serializable {
    private static final long serialVersionUID = -7017127048100741967L;

    @SerializedName("id")
    private int mId;

    /**
     * No setter exists for the price, so the value only comes from parsing, and any record whose
     * parsed price is 0 is removed by UserTrade.handleData.
     */
    @SerializedName("price")
    private int mPrice;

    @SerializedName("createtime")
    private long mCreateTime;

    @SerializedName("content")
    private String mContent = "";

    public int getId() {
        return mId;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public int getPrice() {
        return mPrice;
    }

    public String getContent() {
        return mContent;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public void setCreateTime(long createTime) {
        this.mCreateTime = createTime;
    }

    public void setContent(String content) {
        this.mContent = content;
    }
}
