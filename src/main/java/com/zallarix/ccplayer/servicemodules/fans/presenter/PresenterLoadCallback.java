/*
 * Passes repository load results to the presenter. Network data calls onFansLoaded with fromCache
 * false and the loadMore flag, cached data with fromCache true and no loadMore, so the
 * load-finished step is skipped. Errors pass only the description to the view.
 */
package com.zallarix.ccplayer.servicemodules.fans.presenter;

import com.zallarix.ccplayer.servicemodules.fans.models.FansList;
import com.zallarix.ccplayer.servicemodules.fans.models.FansRepository;

class PresenterLoadCallback implements FansRepository.FansLoadListener {
    final FansPresenter presenter;

    PresenterLoadCallback(FansPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLoaded(FansList list, boolean loadMore) {
        presenter.onFansLoaded(list, false, loadMore);
    }

    @Override
    public void onCacheLoaded(FansList list) {
        presenter.onFansLoaded(list, true, false);
    }
    @Override
    public void onError(int code,String desc){
        presenter.view.onLoadFailed(desc);
    }

}
