/*
 * Adds to ShoppingModel an exchange state read from JSON and a selection flag that
 * PendantExpandableAdapter reads when binding a row.
 */
package com.zallarix.ccplayer.servicemodules.avatarpendant.models;

import com.zallarix.ccplayer.servicemodules.yxintegrationsystem.models.ShoppingModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 头像挂件
 */
public class Pendant extends ShoppingModel implements Serializable {
    private static final long serialVersionUID = -8680143118970105117L;
    @SerializedName("exchangeState")
    private int mExchangeState = 0;//兑换状态
    /**
     * Decides whether a row gets the highlighted background. Nothing in the adapter changes it.
     */
    private boolean mIsSelected;//是否选择标识

    public int getExchangeState() {
        return mExchangeState;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setSelected(boolean selected) {
        this.mIsSelected = selected;
    }
}
