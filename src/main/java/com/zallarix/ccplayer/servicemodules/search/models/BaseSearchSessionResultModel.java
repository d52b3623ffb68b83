/*
 * Builds the fixed entries that frame a session search result: one contact entry, one "more" entry
 * per category, and one header per category. It also holds the matched-item list and a cap on
 * items per type. The constructor sets the type and the cap, then calls init, so the built-in
 * entries exist as soon as the object is created. The getters return the live lists rather than
 * copies.
 */
package com.zallarix.ccplayer.servicemodules.search.models;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.search.views.SearchResultView;
import com.zallarix.util.AppInfoUtil;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

public class BaseSearchSessionResultModel implements ISearchSessionResultModel {


    private static final int MAX_COUNT_PER_TYPE = 3;
    /**
     * These three labels are read once, when the class is first loaded. The loops in init use
     * their order, so index 0, 1 and 2 become the search types of the entries built from them.
     */
    private static final String[] COMMON_CATEGORIES = {
            AppInfoUtil.getString2(R.string.contacts),
            AppInfoUtil.getString2(R.string.group_chat),
            AppInfoUtil.getString2(R.string.chat_room)};

    //分类
    private List<ISearchItemModel> categoriesModels;
    //匹配的联系人
    private List<ISearchItemModel> serviceSearchModels = new ArrayList<>(2);
    //更多
    private List<ISearchItemModel> localMoreSearchModels = new ArrayList<>(4);
    private SearchResultView<List<ISearchItemModel>> searchView;

    private List<ISearchItemModel> searchData;

    private int maxSearchCount;
    private int searchType;

    public BaseSearchSessionResultModel(int searchType) {
        this.categoriesModels = new ArrayList<>(4);
        this.searchData = new ArrayList<>();
        this.searchType = searchType;
        // Only type 4 caps results at MAX_COUNT_PER_TYPE, which is 3. Any other type gets
        // Integer.MAX_VALUE, which in effect means no cap.
        if (searchType == 4) {
            maxSearchCount = MAX_COUNT_PER_TYPE;
        } else {
            maxSearchCount = Integer.MAX_VALUE;
        }

        // The two lists filled by init are created by their field initializers, which run before
        // this constructor body, and categoriesModels is created just above. Calling init again
        // would append a second set of entries to the same lists.
        init();
    }

    @Override
    public List<ISearchItemModel> getCategoriesModels() {
        return categoriesModels;
    }

    /**
     * Returns the same list as getSearchData.
     */
    public List<ISearchItemModel> getSearchDataList() {
        return searchData;
    }

    @Override
    public void setSearchData(List<ISearchItemModel> data) {
        this.searchData = data;
    }

    @Override
    public List<ISearchItemModel> getSearchData() {
        return searchData;
    }

    /**
     * 构建默认的分类及更多项数据
     */
    @Override
    public void init() {

        // The single contact entry uses id -1 and search type 0. Its image is a local drawable
        // resource id turned into a string, with small-image loading turned off.
        SearchSessionModel contactSearchModel = new SearchSessionModel();
        contactSearchModel.setSearchType(0);
        contactSearchModel.setId(-1);

        contactSearchModel.setImageUrl(PicUrl.newPicUrl(String.valueOf(R.drawable.contact_list_friend)));
        contactSearchModel.getImageUrl().setLoadSmallUrl(false);

        serviceSearchModels.add(contactSearchModel);

        int commonCategoriesSize = COMMON_CATEGORIES.length;
        // Builds one "more" entry per category, with id -2, group type 2 and the category index as
        // its search type. For index 1 the title is "更多" followed by the group chat label.
        for (int i = 0; i < commonCategoriesSize; i++) {

            SearchSessionModel moreSearchModel = new SearchSessionModel();
            moreSearchModel.setSearchType(i);
            moreSearchModel.setGroupType(2);
            moreSearchModel.setId(-2);
            moreSearchModel.setImageUrl(PicUrl.newPicUrl(String.valueOf(R.drawable.icon_search2)));
            moreSearchModel.setTitleText("更多" + COMMON_CATEGORIES[i]);
            localMoreSearchModels.add(moreSearchModel);
        }

        // Builds the category headers, with id -3 and the same index-to-type mapping as the "more"
        // entries. This lets the three id values tell the three kinds of built-in entry apart.
        for (int i = 0; i < commonCategoriesSize; i++) {

            SearchSessionModel categorysearchModel = new SearchSessionModel();
            categorysearchModel.setSearchType(i);
            categorysearchModel.setId(-3);
            categorysearchModel.setTitleText(COMMON_CATEGORIES[i]);
            categoriesModels.add(categorysearchModel);
        }
    }

    @Override
    public List<ISearchItemModel> getServiceSearchModels() {
        return serviceSearchModels;
    }


    @Override
    public List<ISearchItemModel> getLocalMoreSearchModels() {
        return localMoreSearchModels;
    }

    @Override
    public int getMaxSearchCount() {
        return maxSearchCount;
    }

    @Override
    public int getSearchType() {
        return this.searchType;
    }

    @Override
    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }


}
