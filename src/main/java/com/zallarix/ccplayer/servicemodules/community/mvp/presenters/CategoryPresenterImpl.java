/*
 * Presenter that loads tab categories through the model and hands them to the view. getCategories
 * shows the default empty view when the load type counts as initial, then marks a request as
 * pending. On success it refreshes the view with the list. On failure the view chooses its empty
 * state from the count of categories the model still holds. The isRequesting flag lets
 * getCategoriesIfEmpty skip a call while one is still pending.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.presenters;

import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.servicemodules.community.mvp.models.ICategoryModel;
import com.zallarix.ccplayer.servicemodules.community.mvp.views.ICategoryView;

import java.util.List;

public class CategoryPresenterImpl implements ICategoryPresenter{
    ICategoryModel mCategoryModel;
    ICategoryView mCategoryView;
    /**
     * Set before each request and cleared on both success and failure, so getCategoriesIfEmpty
     * never starts a second request while one is pending.
     */
    boolean isRequesting = false;

    public CategoryPresenterImpl(ICategoryView iCategoryView, ICategoryModel iCategoryModel){
        this.mCategoryView = iCategoryView;
        this.mCategoryModel = iCategoryModel;
    }

    @Override
    public void getCategories(Object tag, int loadType) {
        if(BaseXListViewActivity.isTypeInit(loadType)){
            mCategoryView.updateDefaultEmptyView();
        }
        isRequesting = true;
        mCategoryModel.getCategories(tag, loadType, new ICategoryModel.GetCategoryCallback() {
            @Override
            public void onSuccess(List<TabViewPagerHelper.ICategory> iCategories) {
                isRequesting = false;
                mCategoryView.refreshCategory(iCategories);
            }

            @Override
            public void onCacheSuccess(List<TabViewPagerHelper.ICategory> iCategories) {

            }

            @Override
            public void onFail(String message) {
                isRequesting = false;
                mCategoryView.handleEmptyView(mCategoryModel.getCategorySize());
            }
        });
    }

    @Override
    public void getCategoriesIfEmpty(Object tag) {
        if(!isRequesting && mCategoryModel.isEmpty()){
            // load type 1: initial load
            getCategories(tag, 1);
        }
    }

    @Override
    public int getCategorySize() {
        return mCategoryModel.getCategorySize();
    }

}
