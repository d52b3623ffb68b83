/*
 * Gson model for one page of gift packages: the total and count numbers from the response, plus
 * the list read from the data key.
 */
package com.zallarix.ccplayer.servicemodules.me.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GameGiftList implements Serializable {
    private static final long serialVersionUID = 233611623470164053L;

    @SerializedName("total")
    private int mTotal;

    @SerializedName("count")
    private int mCount;

    /**
     * Starts as an empty list, so the getter returns a list even when the data key is missing; the
     * getter hands out this same list, not a copy.
     */
    @SerializedName("data")
    private ArrayList<GameGift> mGameGifts = new ArrayList<GameGift>();

    public int getTotal() {
        return mTotal;
    }

    public void setTotal(int total) {
        this.mTotal = total;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        this.mCount = count;
    }

    public ArrayList<GameGift> getGameGifts() {
        return mGameGifts;
    }
}
