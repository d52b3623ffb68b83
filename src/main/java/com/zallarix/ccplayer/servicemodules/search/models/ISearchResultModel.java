/*
 * Defines a generic holder for a search type code and its result data of type T.
 */
package com.zallarix.ccplayer.servicemodules.search.models;

public interface ISearchResultModel<T> {

    void setSearchData(T data);

    T getSearchData();

    int getSearchType();

    void setSearchType(int type);

}
