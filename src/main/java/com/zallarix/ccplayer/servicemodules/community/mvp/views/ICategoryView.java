/*
 * View contract for a category screen: receive the category list to show, and adjust or reset the
 * empty-state view.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.views;

import com.zallarix.ccplayer.base.TabViewPagerHelper;

import java.util.List;

public interface ICategoryView  {

    void refreshCategory(List<TabViewPagerHelper.ICategory> category);

    void handleEmptyView(int bottomPadding);

    void updateDefaultEmptyView();
}
