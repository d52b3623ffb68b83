/*
 * Extends UserTrade with withdrawal fields: a tip, an id, a value under "count" returned by
 * getCanWithdrawCount, a list of Money entries under "priceList" and a WeChat nickname.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.models;

import com.zallarix.ccplayer.servicemodules.yxintegrationsystem.models.Money;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WithDrawInfo extends UserTrade implements Serializable {
    private static final long serialVersionUID = 6792615311830601810L;

    @SerializedName("tip")
    private String mTips = "";

    /**
     * These JSON keys must not repeat any serialized name in UserTrade, because Gson rejects a
     * class hierarchy that declares the same JSON name twice.
     */
    @SerializedName("id")
    private int mId;

    @SerializedName("count")
    private int mCanWithdrawCount;

    @SerializedName("priceList")
    private List<Money> mPriceList;
    @SerializedName("nickname")
    private String mWeChatNickName = "";

    /**
     * Three withdraw-kind constants with values 1 to 3; nothing in this class reads them.
     */
    public final static int YX_SCORE_WITHDRAW = 1;
    public final static int YX_CIRCLE_CHANGE_WITHDRAW = 2;
    public final static int YX_COIN_WITHDRAW = 3;

    /**
     * The price list starts empty so that getPriceList is non-null when "priceList" is absent;
     * UserTrade's constructor has already created the inherited trade list.
     */
    public WithDrawInfo(){
        mPriceList = new ArrayList<>();
    }

    public List<Money> getPriceList() {
        return mPriceList;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setWeChatNickName(String weChatNickName) {
        mWeChatNickName = weChatNickName;
    }

    public String getWeChatNickName() {
        return mWeChatNickName;
    }

    public String getTips() {
        return mTips;
    }

    public int getCanWithdrawCount() {
        return mCanWithdrawCount;
    }
}
