/*
 * Generic list view callback receiving data of type M on success or failure, with isRefresh
 * telling whether the load was a refresh.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.views;

import android.content.Context;

public interface ICommunityListView<M>{

    void onGetDataSuccess(M m,boolean isRefresh);
    void onGetDataFail(String mesg, M m,boolean isRefresh);

    Context getContext();
}
