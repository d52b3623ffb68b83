/*
 * Event carrying a list of games for one category id. createEB stores the given list reference
 * itself, so later changes to that list are visible to subscribers.
 */
package com.zallarix.ccplayer.servicemodules.community.eventbuses;

import com.zallarix.ccplayer.servicemodules.community.models.Game;

import java.util.List;

public class EBGameListWithCategory {
    public int cTid;
    public List<Game> games;

    public static EBGameListWithCategory createEB(int cTid, List<Game> games) {
        EBGameListWithCategory ebGameListWithCategory = new EBGameListWithCategory();
        ebGameListWithCategory.cTid = cTid;
        ebGameListWithCategory.games = games;
        return ebGameListWithCategory;
    }
}
