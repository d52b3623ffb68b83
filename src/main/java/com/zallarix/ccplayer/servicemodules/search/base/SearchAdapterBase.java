package com.zallarix.ccplayer.servicemodules.search.base;

import com.zallarix.ccplayer.servicemodules.search.views.SearchResultView;

/**
 * Loads a search's results page by page and hands each page to its view: page 0 starts the
 * search over, page 1 asks for the next page.
 */
public abstract class SearchAdapterBase {
    protected final SearchResultView<Object> view;
    /**
     * Set by refreshData before loadData runs, so loadData reads the current search's game.
     */
    protected int gId;

    protected SearchAdapterBase(SearchResultView<Object> view) {
        this.view = view;
    }

    /** Starts the search for the key over, within the game gId (0: all). */
    public void refreshData(String key, int gId) {
        this.gId = gId;
        // A new search always starts at page 0.
        loadData(key, 0);
    }

    public abstract void loadData(String key, int page);
}
