/*
 * Holds one search result set: a search type code and the list of items found, with the list
 * starting empty and replaceable as a whole.
 */
package com.zallarix.ccplayer.servicemodules.search.models;

import java.util.ArrayList;
import java.util.List;

public class BaseSearchResultModel implements ISearchResultModel<List<ISearchItemModel>> {

    private List<ISearchItemModel> searchData;
    private int searchType;

    public BaseSearchResultModel(int searchType) {
        this.searchType = searchType;
        // Starts as an empty list, so getSearchData returns an empty list and not null until
        // setSearchData replaces it.
        searchData = new ArrayList<>(20);
    }

    @Override
    public void setSearchData(List<ISearchItemModel> data) {
        this.searchData = data;
    }

    @Override
    public List<ISearchItemModel> getSearchData() {
        return searchData;
    }

    @Override
    public int getSearchType() {
        return searchType;
    }

    @Override
    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }
}
