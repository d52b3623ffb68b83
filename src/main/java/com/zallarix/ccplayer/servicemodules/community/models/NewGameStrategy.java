/*
 * Holds the article list and strategy tags, which Gson reads from "articles" and "types".
 * getGameStrategies copies the articles once into a list typed as ISearchItemModel and then
 * returns that same list.
 */
package com.zallarix.ccplayer.servicemodules.community.models;

import com.zallarix.ccplayer.servicemodules.search.models.ISearchItemModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新版攻略列表爆款攻略&最新攻略的Model
 */
public class NewGameStrategy implements Serializable {

    private static final long serialVersionUID = 8601116285047821326L;

    @SerializedName("articles")
    private ArrayList<GameStrategy> mGameStrategies = new ArrayList<GameStrategy>();

    /**
     * Filled on the first getGameStrategies call. Later changes to mGameStrategies are not
     * reflected in it.
     */
    private List<ISearchItemModel> mISearchItemModels;

    @SerializedName("types")
    private ArrayList<StrategyTag> mStrategyTags = new ArrayList<StrategyTag>();

    public List<ISearchItemModel> getGameStrategies() {
        if (mISearchItemModels == null) {
            mISearchItemModels = new ArrayList<>();
            mISearchItemModels.addAll(mGameStrategies);
        }
        return mISearchItemModels;
    }

    public ArrayList<StrategyTag> getStrategyTags() {
        return mStrategyTags;
    }
}
