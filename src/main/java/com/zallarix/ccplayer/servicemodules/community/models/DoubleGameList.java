/*
 * Pairs two game lists, commonFollows and otherFollows, both empty at construction. hasFirstGames
 * and hasSecondGames tell whether the first or second list has at least one entry.
 */
package com.zallarix.ccplayer.servicemodules.community.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DoubleGameList implements Serializable {

    private static final long serialVersionUID = -836827628253188852L;

    public List<BaseGame> commonFollows;
    public List<BaseGame> otherFollows;

    public DoubleGameList() {
        commonFollows = new ArrayList<BaseGame>();
        otherFollows = new ArrayList<BaseGame>();
    }

    public boolean hasFirstGames() {
        return commonFollows.size() > 0;
    }

    public boolean hasSecondGames() {
        return otherFollows.size() > 0;
    }

}
