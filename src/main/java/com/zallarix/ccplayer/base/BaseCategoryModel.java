/*
 * Holds the analytics event key, which Gson fills from the JSON field "analyticsEventKey", and a
 * RedPoint. Both are exposed through the TabViewPagerHelper.ICategory accessors, and subclasses
 * supply the rest of the category.
 */
package com.zallarix.ccplayer.base;

import com.zallarix.ccplayer.servicemodules.RedPoint;
import com.google.gson.annotations.SerializedName;

public abstract class BaseCategoryModel implements TabViewPagerHelper.ICategory {

    private static final long serialVersionUID = 6779507857031474520L;
    @SerializedName("analyticsEventKey")
    private String mAnalyticsEventKey;

    private RedPoint mRedPoint;

    @Override
    public void setAnalyticsEventKey(String analyticsEventKey) {
        this.mAnalyticsEventKey = analyticsEventKey;
    }

    @Override
    public String getAnalyticsEventKey() {
        return mAnalyticsEventKey;
    }

    @Override
    public void setRedPoint(RedPoint redPoint) {
        this.mRedPoint = redPoint;
    }

    @Override
    public RedPoint getRedPoint() {
        return mRedPoint;
    }
}
