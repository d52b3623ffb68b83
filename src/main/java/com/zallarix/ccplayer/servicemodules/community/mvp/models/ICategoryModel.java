/*
 * Contract for loading tab categories by tag and type through a callback, plus queries on how many
 * categories are held.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.models;

import com.zallarix.ccplayer.base.TabViewPagerHelper;

import java.util.List;

public interface ICategoryModel {
    void getCategories(Object tag,int type,GetCategoryCallback callback);

    boolean isEmpty();

    int getCategorySize();

    interface GetCategoryCallback {
        void onSuccess(List<TabViewPagerHelper.ICategory> data);

        void onCacheSuccess(List<TabViewPagerHelper.ICategory> data);

        /**
         * Failure carries only a message string, with no error code.
         */
        void onFail(String data);
    }
}
