/*
 * Holds a parsed shop page: the product list, the coin and points totals, a FAQ string, an
 * exchangeable switch and a pendant list. The static int constants are bit masks that can be
 * combined with | and tested with &. The two desc methods build display strings from the totals.
 */
package com.zallarix.ccplayer.servicemodules.yxintegrationsystem.models;

import com.zallarix.ccplayer.servicemodules.avatarpendant.models.PendantList;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShoppingListModel implements Serializable {
    /**
     * Each mask shifts BASE (1) left, so POINTS is 1, RED_CODE is 2, PRODUCTS is 4, PENDANT_LIST
     * is 8 and OWN_PENDANT_LIST is 16.
     */
    private static final int BASE = 1;
    public static final int POINTS = BASE << 0;
    public static final int RED_CODE = BASE << 1;
    //兑换品（游币,积分）
    public static final int REFRESH_AFTER_EXCHANGE = BASE << 1 | BASE << 0;
    //兑换品
    public static final int PRODUCTS = BASE << 2;

    //所有
    public static final int ALL = BASE << 2 | BASE << 1 | BASE << 0;
    //挂件列表
    public static final int PENDANT_LIST = BASE << 3;
    //我的挂件
    public static final int OWN_PENDANT_LIST = BASE << 4;
    //挂件列表和游币、积分
    public static final int ALL_PENDANT = BASE << 3 | BASE << 1 | BASE << 0;


    private static final long serialVersionUID = 1765599422470461242L;
    @SerializedName("productList")
    private List<ShoppingModel> mProduceList = new ArrayList<>();
    @SerializedName("totalCoin")
    private int mTotalCoin;
    @SerializedName("points")
    private int mTotalIntegration;
    @SerializedName("faq")
    private String mProductFAQ = "";
    @SerializedName("exchangeable")
    private boolean mExchangeable; //是否可以跳转到游币兑换

    @SerializedName("pendantList")
    private List<PendantList> mPendantList = new ArrayList<>();

    public int getTotalCoin() {
        return mTotalCoin;
    }

    public boolean isExchangeable() {
        return mExchangeable;
    }

    public int getTotalIntegration() {
        return mTotalIntegration;
    }

    public List<ShoppingModel> getData() {
        return mProduceList;
    }

    public void setData(List<ShoppingModel> data) {
        this.mProduceList = data;
    }

    public String getCoinDesc() {
        // Puts a fixed label before the coin count, so a total of 120 yields the label followed by
        // 120; getIntegrationDesc does the same with the points total.
        return "游信币：" + mTotalCoin;
    }

    public String getIntegrationDesc() {
        return "积分：" + mTotalIntegration;
    }

    public String getProductFAQ() {
        return mProductFAQ;
    }

    public List<PendantList> getPendantList() {
        return mPendantList;
    }
}
