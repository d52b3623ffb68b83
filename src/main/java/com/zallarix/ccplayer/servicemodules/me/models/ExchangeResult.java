/*
 * Result of a coin exchange. Gson fills it from JSON, or getInstance builds it locally. Only Gson
 * sets hbCode, so a result built locally keeps an empty code.
 */
package com.zallarix.ccplayer.servicemodules.me.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExchangeResult implements Serializable {
	private static final long serialVersionUID = 8017191864943425500L;

	@SerializedName("hbCode")
	private String mHbCode = "";

	@SerializedName("exchangeable")
	private boolean mExchangeable;

	@SerializedName("totalCoin")
	private int mTotalCoin;

	@SerializedName("points")
	private int mPoints;

	/**
	 * Private, so code outside this class can build results only through getInstance.
	 */
	private ExchangeResult() {
	}
	
	/**
	 * The coin argument goes into points, so getInstance(5, 120, true) gives getPoints 5,
	 * getTotalCoin 120 and isExchangeable true, with hbCode left empty.
	 */
	public static ExchangeResult getInstance(int coin, int totalCoin,boolean flag){
		ExchangeResult result = new ExchangeResult();
		result.setExchangeable(flag);
		result.setPoints(coin);
		result.setTotalCoin(totalCoin);
		return result;
	}

	public String getHbCode() {
		return this.mHbCode;
	}

	public boolean isExchangeable() {
		return this.mExchangeable;
	}
	
	private void setExchangeable(boolean mExchangeable) {
		this.mExchangeable = mExchangeable;
	}

	public int getTotalCoin() {
		return this.mTotalCoin;
	}
	
	private void setTotalCoin(int mTotalCoin) {
		this.mTotalCoin = mTotalCoin;
	}
	
	public int getPoints() {
		return mPoints;
	}

	public void setPoints(int mPoints) {
		this.mPoints = mPoints;
	}
    
}
