/*
 * Contract a category screen uses to request categories and count them.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.presenters;

public interface ICategoryPresenter {
    void getCategories(Object tag, int loadType);
    void getCategoriesIfEmpty(Object tag);
    int getCategorySize();
}
