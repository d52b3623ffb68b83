/*
 * Holds one shop product parsed by Gson, with nested ExchangeInfo entries that describe the input
 * fields an exchange needs. getPicUrl builds a PicUrl from the image URL on first use.
 * getPriceColor turns the packed int into an opaque Android color. createExchangeOrder joins the
 * caller's answers, keyed by each ExchangeInfo type, into one JSON string.
 */
package com.zallarix.ccplayer.servicemodules.yxintegrationsystem.models;

import android.graphics.Color;
import android.support.v4.util.ArrayMap;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShoppingModel implements Serializable {
    /**
     * The productType value 2 is the one isHongBaoType checks for.
     */
    private static final int RED_PACKET_TYPE = 2;//红包类型
    private static final int NORMAL_TYPE = 1;//普通类型
    private static final long serialVersionUID = -8454095585511124262L;
    @SerializedName("id")
    private int mId;
    @SerializedName("title")
    private String mTitle = "";
    @SerializedName("imageurl")
    private String mImageUrl = "";
    private PicUrl mPicUrl;
    @SerializedName("price")
    private String mPrice = "";
    @SerializedName("priceColor")
    private int mPriceColor;
    @SerializedName("exchangeable")
    private boolean mExchangeEnable;
    @SerializedName("exchangeInfo")
    private List<ExchangeInfo> mExchangeInfo = new ArrayList<>();

    @SerializedName("orderKey")
    private String mOrderKey = "";

    @SerializedName("productType")
    private int mProductType;//2为红包类型
    @SerializedName("remain")
    private String mAmount = "";//剩余数量

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    public PicUrl getPicUrl() {
        // The PicUrl is built once and cached, so a later setImageUrl does not change it unless
        // setPicUrl replaces or clears it.
        if (mPicUrl == null) {
            mPicUrl = PicUrl.newPicUrl(mImageUrl);
        }
        return mPicUrl;
    }

    public void setPicUrl(PicUrl picUrl) {
        this.mPicUrl = picUrl;
    }

    public String getPrice() {
        return mPrice;
    }

    public int getPriceColor() {
        // Takes each 8-bit channel and Color.rgb adds full alpha. For example, 0x12FF3366 becomes
        // 0xFFFF3366, and the default 0 becomes opaque black.
        return Color.rgb(((mPriceColor >> 16) & 0xFF), ((mPriceColor >> 8) & 0xFF), (mPriceColor & 0xFF));
    }

    public boolean isExchangeEnable() {
        return mExchangeEnable;
    }

    public void setExchangeEnable(boolean exchangeEnable) {
        this.mExchangeEnable = exchangeEnable;
    }

    public List<ExchangeInfo> getExchangeInfo() {
        return mExchangeInfo;
    }

    public String getOrderKey() {
        return mOrderKey;
    }

    public void setOrderKey(String orderKey) {
        this.mOrderKey = orderKey;
    }

    public boolean hasExchange() {
        // True as soon as at least one ExchangeInfo entry was parsed.
        return mExchangeInfo.size() > 0;
    }

    public String createExchangeOrder() {
        // Passes a null map, so this overload always returns an empty string.
        return createExchangeOrder(null);
    }

    public boolean isHongBaoType() {
        return mProductType == RED_PACKET_TYPE;
    }

    public String getAmount() {
        return mAmount;
    }

    public String createExchangeOrder(ArrayMap<String, String> orderKeys) {
        // An empty string is returned both when no exchange fields are defined and when no answers
        // are given.
        if (!hasExchange() || orderKeys == null) {
            return "";
        }
        JsonObject jsonObject = new JsonObject();
        // Each entry's type becomes a JSON key, and its value is looked up in orderKeys under that
        // type. If two entries share a type, the later put overwrites the key, so only one
        // property remains. For example, types small and big with answers a and b yield
        // {"small":"a","big":"b"}.
        for (int i = 0; i < mExchangeInfo.size(); i++) {
            jsonObject.addProperty(mExchangeInfo.get(i).getType(), orderKeys.get(mExchangeInfo.get(i).getType()));
        }
        return jsonObject.toString();
    }

    /**
     * Describes one input field needed to exchange a product: its type key, placeholder hint, min
     * and max, and show style, all filled from JSON.
     */
    public static class ExchangeInfo implements Serializable {
        public static final String TYPE_EDIT_SMALL = "small";
        public static final String TYPE_EDIT_BIG = "big";
        private static final long serialVersionUID = -5741661940682828793L;
        @SerializedName("type")
        private String mType = "";//类型(字符串类型)
        @SerializedName("placeholder")
        private String mPlaceholder = "";//编辑框文字提示内容
        @SerializedName("min")
        private int mMin;
        @SerializedName("max")
        private int mMax;

        @SerializedName("showStyle")
        private String mShowStyle = "";

        public String getType() {
            return mType;
        }

        public void setType(String type) {
            this.mType = type;
        }


        public String getPlaceholder() {
            return mPlaceholder;
        }

        public int getMin() {
            return mMin;
        }

        public void setMin(int min) {
            this.mMin = min;
        }

        public int getMax() {
            return mMax;
        }

        public void setMax(int max) {
            this.mMax = max;
        }

        public String getShowStyle() {
            return mShowStyle;
        }
    }
}
