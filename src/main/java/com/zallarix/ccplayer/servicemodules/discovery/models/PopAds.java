/*
 * Gson model of an ad block holding an interval value and a list of Ad items. getAds returns a new
 * list typed as ISearchItemModel that holds the same Ad objects.
 */
package com.zallarix.ccplayer.servicemodules.discovery.models;

import com.zallarix.ccplayer.servicemodules.search.models.ISearchItemModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PopAds implements Serializable {
    private static final long serialVersionUID = -8322720740816282949L;

    @SerializedName("interval")
    private int mInterval;

    @SerializedName("ads")
    private List<Ad> mAds = new ArrayList<Ad>();

    public int getInterval() {
        return mInterval;
    }

    public List<ISearchItemModel> getAds() {
        // A null mAds makes this throw, and an empty one gives an empty list. Adding to the result
        // does not change mAds.
        List<ISearchItemModel> ads = new ArrayList<ISearchItemModel>(mAds.size());
        for (int i = 0; i < mAds.size(); ++i) {
            ads.add(mAds.get(i));
        } 
        return ads;
    }

    public void setAds(List<Ad> ads) {
        mAds = ads;
    }
}
