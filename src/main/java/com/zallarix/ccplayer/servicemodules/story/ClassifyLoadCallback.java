/*
 * Feeds role categories to RolesManagerPresenter. Cached and fresh results are both cast to
 * RoleClassify and shown alike, so each one rebuilds the tab fragments and reselects tab 0. A
 * failure is ignored.
 */
package com.zallarix.ccplayer.servicemodules.story;

import com.zallarix.ccplayer.base.DataCallbacks;
import com.zallarix.ccplayer.servicemodules.story.models.RoleClassify;

 class ClassifyLoadCallback implements DataCallbacks.Listener {
    final RolesManagerPresenter presenter;

    ClassifyLoadCallback(RolesManagerPresenter presenter) {
        this.presenter = presenter;
    }

    public void onGetCacheSuccess(Object obj) {
        onClassifyCached((RoleClassify) obj);
    }

    public void onGetDataSuccess(Object obj, boolean fromCache) {
        onClassifyLoaded((RoleClassify) obj, fromCache);
    }

    public void onGetDataFail(String msg, int reason) {
    }

    public void onClassifyCached(RoleClassify models) {
        presenter.showClassify(models);
    }

    public void onClassifyLoaded(RoleClassify models, boolean fromCache) {
        presenter.showClassify(models);
    }
}
