/*
 * Base view contract: it holds its presenter and receives loaded data or failures, flagged when
 * they came from cache.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp;

public interface IBaseView<M,P> {
    void setPresenter(P presenter);

    P getPresenter();

    void onGetDataSuccess(M obj, boolean isCache);

    void onGetDataSuccess(M obj, boolean isCache, int what);

    void onGetDataFail(String desc, M obj, boolean isCache);
}
