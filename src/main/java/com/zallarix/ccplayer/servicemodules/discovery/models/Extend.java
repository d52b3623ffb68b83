/*
 * Gson model of a popup payload: a name, two ids, an optional PopAds block, and lists of apps,
 * games, options, strategy articles and tip strings. The list fields start empty, so their getters
 * return non-null lists when the JSON omits those keys. mPopAds has no default and may be null.
 * getSgs returns a fresh copy typed as ISearchItemModel, while the other list getters return the
 * stored list itself.
 */
package com.zallarix.ccplayer.servicemodules.discovery.models;

import com.zallarix.ccplayer.servicemodules.community.models.GameStrategy;
import com.zallarix.ccplayer.servicemodules.search.models.ISearchItemModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Extend implements Serializable {
    private static final long serialVersionUID = 5388412729998571478L;
    @SerializedName("name")
    private String mName = "";

    @SerializedName("popId")
    private int mPopId;

    @SerializedName("appId")
    private int mAppId;

    @SerializedName("popAds")
    private PopAds mPopAds;

    /**
     * Apps and games share the same Apps model.
     */
    @SerializedName("popAppsA")
    private List<Apps> mAppses = new ArrayList<Apps>();

    @SerializedName("popGamesA")
    private List<Apps> mGames = new ArrayList<Apps>();

    @SerializedName("popOptsA")
    private List<Options> mOpts = new ArrayList<Options>();

    @SerializedName("popArts")
    private List<GameStrategy> mSgs = new ArrayList<GameStrategy>();
    
    /**
     * Capacity 2 only sizes the backing array; the list itself starts empty.
     */
    @SerializedName("popTips")
    private List<String> mPoptips = new ArrayList<String>(2);
    
    
    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public int getPopId() {
        return mPopId;
    }

    public void setPopId(int popId) {
        mPopId = popId;
    }

    public int getAppId() {
        return mAppId;
    }

    public void setAppId(int appId) {
        mAppId = appId;
    }

    public List<Apps> getAppses() {
        return mAppses;
    }

    public void setAppses(ArrayList<Apps> appses) {
        mAppses = appses;
    }

    public PopAds getPopAds() {
        return mPopAds;
    }

    public void setPopAds(PopAds popAds) {
        mPopAds = popAds;
    }

    public List<Apps> getGames() {
        return mGames;
    }

    public void setGames(ArrayList<Apps> games) {
        mGames = games;
    }

    public List<Options> getOpts() {
        return mOpts;
    }

    public void setOpts(ArrayList<Options> opts) {
        mOpts = opts;
    }


    public List<ISearchItemModel> getSgs() {
        // A List<GameStrategy> cannot be returned as a List<ISearchItemModel>, so each element is
        // copied into a new list. Changing the result leaves mSgs untouched. A null mSgs makes
        // this throw, and an empty one gives an empty list.
        List<ISearchItemModel> sgs = new ArrayList<ISearchItemModel>(mSgs.size());
        for (int i = 0; i < mSgs.size(); ++i) {
            sgs.add(mSgs.get(i));
        }
        return sgs;
    }

    public void setSgs(ArrayList<GameStrategy> sgs) {
        this.mSgs = sgs;
    }

    public List<String> getPoptips() {
        return mPoptips;
    }

    public void setPoptips(List<String> poptips) {
        this.mPoptips = poptips;
    }

}
