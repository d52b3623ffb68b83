/*
 * Gson-mapped payload holding tab categories and a list of games, with helpers that edit the game
 * list in place.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.models;

import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.ccplayer.servicemodules.home.models.YXCategory;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class HotSpace implements Serializable {
    private static final long serialVersionUID = -9217677112594957339L;
    @SerializedName(value = "tabList")
    private ArrayList<YXCategory> mCategories = new ArrayList<YXCategory>();
    @SerializedName(value = "circleList")
    private ArrayList<BaseGame> mGames = new ArrayList<BaseGame>();

    public ArrayList<YXCategory> getCategories() {
        return mCategories;
    }

    public ArrayList<BaseGame> getGames() {
        return mGames;
    }

    public void updateGames(HotSpace hotSpace) {
        // Clears and refills the same list instance, so anyone holding getGames() sees the new
        // games; categories are left untouched.
        mGames.clear();
        mGames.addAll(hotSpace.getGames());
    }

    public void addGame(BaseGame baseGame) {
        // contains relies on BaseGame equality, so a game equal to one already present is not
        // added twice.
        if (!mGames.contains(baseGame)) {
            mGames.add(baseGame);
        }
    }

    public void removeGame(BaseGame baseGame) {
        // Removes only the first equal entry; a game not in the list is ignored.
        mGames.remove(baseGame);
    }
}
