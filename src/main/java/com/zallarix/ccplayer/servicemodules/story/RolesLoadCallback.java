/*
 * Relays role-loading results to RolesListPresenter. A cache hit only redraws the adapter. Fresh
 * data first tells the fragment that loading finished, passing the fromCache flag, and then
 * redraws. A failure reports onLoadFinished(false). The delivered role lists are not used here.
 */
package com.zallarix.ccplayer.servicemodules.story;

import com.zallarix.ccplayer.base.DataCallbacks;
import com.zallarix.ccplayer.servicemodules.story.models.Role;

import java.util.ArrayList;

 class RolesLoadCallback implements DataCallbacks.Listener {
    final RolesListPresenter presenter;

    RolesLoadCallback(RolesListPresenter presenter) {
        this.presenter = presenter;
    }

    public void onGetCacheSuccess(Object obj) {
        onRolesCached((ArrayList<Role>) obj);
    }

    public void onGetDataSuccess(Object obj, boolean fromCache) {
        onRolesLoaded((ArrayList<Role>) obj, fromCache);
    }

    public void onGetDataFail(String msg, int reason) {
        presenter.fragment.onLoadFinished(false);
    }

    public void onRolesCached(ArrayList<Role> models) {
        presenter.adapter.notifyDataSetChanged();
    }

    public void onRolesLoaded(ArrayList<Role> models, boolean fromCache) {
        presenter.fragment.onLoadFinished(fromCache);
        presenter.adapter.notifyDataSetChanged();
    }
}
