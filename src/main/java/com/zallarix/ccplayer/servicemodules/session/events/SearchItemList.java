/*
 * Wraps a list of search item models, which the of factory stores as given rather than copying, so
 * later changes to that list show through this holder.
 */
package com.zallarix.ccplayer.servicemodules.session.events;

import com.zallarix.ccplayer.servicemodules.search.models.ISearchItemModel;

import java.util.ArrayList;

public class SearchItemList {
    protected ArrayList<ISearchItemModel> whispers;

    public static SearchItemList of(ArrayList<ISearchItemModel> list) {
        SearchItemList obj = new SearchItemList();
        obj.whispers = list;
        return obj;
    }
}
