/*
 * Holds one exchange record that Gson fills from the keys orderKey, text, price, exchangeInfo and
 * time; it has only getters, so callers read it but never change it.
 */
package com.zallarix.ccplayer.servicemodules.yxintegrationsystem.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExchangeRecordInfo implements Serializable {
    private static final long serialVersionUID = 4419840621998860904L;
    /**
     * The order key is an int here, while ShoppingModel keeps its orderKey as a String.
     */
    @SerializedName("orderKey")
    private int mOrderKey;
    @SerializedName("text")
    private String mText = "";
    @SerializedName("price")
    private String mPrice = "";
    @SerializedName("exchangeInfo")
    private String mExchangeInfo = "";
    @SerializedName("time")
    private long mTime;

    public int getOrderKey() {
        return mOrderKey;
    }

    public String getText() {
        return mText;
    }

    public long getTime() {
        return mTime;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getExchangeInfo() {
        return mExchangeInfo;
    }
}
