/*
 * Reports photo set loading for one page back to the presenter's view. Cached data only hides the
 * loading view, network data goes to onDataLoaded with the page number, and failures pass the tip
 * to onLoadError.
 */
package com.zallarix.ccplayer.servicemodules.me.presenters;

import com.zallarix.ccplayer.servicemodules.me.models.IPhotoModel;
import com.zallarix.ccplayer.servicemodules.photowall.models.YellowPhotoSet;

import java.util.ArrayList;

class YellowPhotoDataCallback implements IPhotoModel.GetDataCallBack {

    final YellowPhotoPresenter presenter;
    final int position;

    YellowPhotoDataCallback(YellowPhotoPresenter presenter,int page){
        this.presenter = presenter;
        // The stored value is the page number, and it is handed back to onDataLoaded.
        position = page;
    }


    @Override
    public void onGetCacheSuccess(Object data) {
        onCacheLoaded((ArrayList<YellowPhotoSet>) data);
    }
    public void onCacheLoaded(ArrayList<YellowPhotoSet> data){
        presenter.view.hideLoadingView();
    }

    @Override
    public void onGetDataSuccess(String data, boolean hasMoreData) {
        presenter.view.onDataLoaded(data, hasMoreData, position);
    }

    @Override
    public void onGetDataFail(String tips, int total) {
        presenter.view.onLoadError(tips);
    }
}
