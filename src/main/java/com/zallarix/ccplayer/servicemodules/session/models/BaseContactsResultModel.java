/*
 * Search-result holder pairing a contacts list with the search type it was made for; it starts
 * with an empty list of initial capacity 20.
 */
package com.zallarix.ccplayer.servicemodules.session.models;

import com.zallarix.ccplayer.servicemodules.search.models.ISearchResultModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人搜索结果
 */
public class BaseContactsResultModel implements ISearchResultModel<List<IContactsItemModel>>{
    private List<IContactsItemModel> searchData;
    private int searchType;

    /**
     * 初始化
     */
    public BaseContactsResultModel(int type) {
        searchType = type;
        searchData = new ArrayList<>(20);
    }

    @Override
    public void setSearchData(List<IContactsItemModel> data) {
        // Keeps the caller's list itself, not a copy, so later changes to that list show through
        // getSearchData.
        searchData = data;
    }

    @Override
    public List<IContactsItemModel> getSearchData() {
        return searchData;
    }

    @Override
    public int getSearchType() {
        return searchType;
    }

    @Override
    public void setSearchType(int type) {
        searchType = type;
    }
}
