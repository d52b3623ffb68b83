/*
 * Points summary extended with a page of ledger entries, a tip text, an exchange text and an
 * exchangeable flag. init overwrites this instance in place from another one, so the object held
 * by ScoreRecordModel keeps its identity across refreshes.
 */
package com.zallarix.ccplayer.servicemodules.me.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TransactionRecordModelList extends ScoreDetail implements Serializable {
    private static final long serialVersionUID = -7521296131543225540L;

    @SerializedName("tip")
    private String mTips;
    @SerializedName("record")
    private List<TransactionRecord> mData = new ArrayList<>();

    @SerializedName("exchangeTxt")
    private String mExchangeTxt;
    /**
     * 是否可以签到兑换,true,可以，false,不可用
     */
    @SerializedName("exchangeable")
    private boolean exchangeable;


    public TransactionRecordModelList() {


    }

    public List<TransactionRecord> getData() {
        return mData;
    }

    /**
     * orig must be non-null. The sign-in list is shared with orig by reference, while the records
     * are copied into this object's own list.
     */
    public void init(TransactionRecordModelList orig) {
        setCount(orig.getCount());
        setPoints(orig.getPoints());
        setScoreBySignIns(orig.getScoreBySignIns());
        exchangeable = orig.exchangeable;
        mTips = orig.mTips;
        mExchangeTxt = orig.mExchangeTxt;
        // Clearing and refilling, rather than assigning orig's list, keeps the same list object
        // that getInitData and listeners already hold.
        mData.clear();
        mData.addAll(orig.getData());
    }

    public String getTips() {
        return mTips;
    }

    public String getExchangeTxt() {
        return mExchangeTxt;
    }

}
