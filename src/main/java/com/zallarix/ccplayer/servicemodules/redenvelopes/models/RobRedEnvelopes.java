/*
 * Gson-mapped result of opening (robbing) an envelope: a title, description text, a count from
 * "number", and the envelope under "drawInfo", exposed as next. The presenter passes it to the
 * view on success.
 */
package com.zallarix.ccplayer.servicemodules.redenvelopes.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RobRedEnvelopes implements Serializable {

    private static final long serialVersionUID = 3126941044441428416L;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("desc")
    private String mDesc;

    @SerializedName("number")
    private int mCount;

    /**
     * Null when the response has no "drawInfo", so callers must check before use.
     */
    @SerializedName("drawInfo")
    private RedEnvelopes mNext = null;

    public RedEnvelopes getNext() {
        return mNext;
    }

    public void setNext(RedEnvelopes next) {
        mNext = next;
    }

    public int getCount() {
        return mCount;
    }

    /**
     * Count as text, e.g. 3 becomes "3".
     */
    public String getCountDesc() {
        return String.valueOf(mCount);
    }

    public void setCount(int count) {
        mCount = count;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

}
