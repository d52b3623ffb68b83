/*
 * Holds an account's trade summary: a money balance, display text, a list of TradeInfo records, a
 * trade flag, withdraw limits, a frozen amount and withdraw notes. handleData prunes the record
 * list in place, so it only has an effect once parsing or setTradeInfo has filled that list.
 * WithDrawInfo extends this class with further keys.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class UserTrade implements Serializable {
    private static final long serialVersionUID = -7017127048100741967L;

    @SerializedName("money")
    private int mMoney;

    @SerializedName("text")
    private String mText = "";

    @SerializedName("tradeInfo")
    private ArrayList<TradeInfo> mTradeInfo;

    /**
     * Either JSON key, "isTrade" or "notTrade", fills this one field. isTrade treats any positive
     * value as true whichever key carried it.
     */
    @SerializedName(value = "isTrade", alternate = "notTrade")
    private int mIsTrade;

    //提现范围
    @SerializedName("minRange")
    private int mMinRange;
    @SerializedName("maxRange")
    private int mMaxRange;
    //冻结金额
    @SerializedName("freezingMoney")
    private int mFreezingMoney;
    //提现注意事项
    @SerializedName("text2")
    private String mWithDrawPs = "";

    public UserTrade(){
        mTradeInfo = new ArrayList<>();
    }

    public void setMoney(int money) {
        this.mMoney = money;
    }

    public void setText(String text) {
        this.mText = text;
    }

    public void setTradeInfo(ArrayList<TradeInfo> tradeInfo) {
        this.mTradeInfo = tradeInfo;
    }

    public void setIsTrade(int isTrade) {
        this.mIsTrade = isTrade;
    }

    public void setMinRange(int minRange) {
        this.mMinRange = minRange;
    }

    public void setMaxRange(int maxRange) {
        this.mMaxRange = maxRange;
    }

    public void setFreezingMoney(int freezingMoney) {
        this.mFreezingMoney = freezingMoney;
    }

    public void setWithDrawPs(String withDrawPs) {
        this.mWithDrawPs = withDrawPs;
    }

    public int getMoney() {
        return mMoney;
    }

    public String getText() {
        return mText;
    }

    public ArrayList<TradeInfo> getTradeInfo() {
        return mTradeInfo;
    }

    public boolean isTrade() {
        return mIsTrade > 0;
    }

    public int getMinRange() {
        return mMinRange;
    }

    public int getMaxRange() {
        return mMaxRange;
    }

    public int getFreezingMoney() {
        return mFreezingMoney;
    }

    public String getWithDrawPs() {
        return mWithDrawPs;
    }

    //去掉空记录和价格为0的记录
    public void handleData() {
        // Copies the list, clears it, then adds back the entries that are non-null and have a
        // non-zero price, in their original order. For example, [price 5, null, price 0, price -3]
        // becomes [price 5, price -3], so negative prices survive. Working from a copy avoids
        // removing items during iteration. mTradeInfo must be non-null: the constructor ensures
        // this, but setTradeInfo can replace it.
        ArrayList<TradeInfo> tempTradeList = new ArrayList<>(mTradeInfo.size());
        tempTradeList.addAll(mTradeInfo);
        mTradeInfo.clear();
        for (int i = 0; i < tempTradeList.size(); i++) {
            if (tempTradeList.get(i) != null && 0 != tempTradeList.get(i).getPrice()) {
                mTradeInfo.add(tempTradeList.get(i));
            }
        }
    }
}
