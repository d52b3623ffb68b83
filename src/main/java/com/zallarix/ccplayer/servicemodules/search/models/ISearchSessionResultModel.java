/*
 * Extends the search result holder with the built-in category, contact and "more" lists, and with
 * a per-type display cap.
 */
package com.zallarix.ccplayer.servicemodules.search.models;

import java.util.List;

public interface ISearchSessionResultModel extends ISearchResultModel<List<ISearchItemModel>> {

    /**
     * 初始化默认的显示数据
     */
    void init();


    List<ISearchItemModel> getCategoriesModels();

    List<ISearchItemModel> getServiceSearchModels();

    List<ISearchItemModel> getLocalMoreSearchModels();

    /**
     * Tells how many items of one type to show.
     */
    int getMaxSearchCount();

    @Override
    int getSearchType();

}
