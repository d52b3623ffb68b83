package com.zallarix.ccplayer.servicemodules.search.views;

/** A search page's part that the search box drives: the key, and searching with it. */
public interface SearchViewCallback {

    /**
     * In SearchResultFragment this only stores the key. search() sends the request.
     */
    void onSearchKeyChanged(String query);

    void search();

    void refreshSearch();

    String getSearchKey();
}
