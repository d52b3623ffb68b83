/*
 * Holds one amount option whose price and text come from the JSON keys price and text, plus two
 * local booleans for selection and enabled state.
 */
package com.zallarix.ccplayer.servicemodules.yxintegrationsystem.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Money implements Serializable {
    private static final long serialVersionUID = -2211081047326977220L;
    @SerializedName("price")
    private int mPrice;
    @SerializedName("text")
    private String mText;
    private boolean mIsSelected;
    private boolean mIsEnabled;

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setSelected(boolean selected) {
        this.mIsSelected = selected;
    }

    public int getPrice() {
        return mPrice;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        this.mText = text;
    }

    public boolean isEnabled() {
        return mIsEnabled;
    }

    public void setEnabled(boolean enabled) {
        this.mIsEnabled = enabled;
    }
}
