/*
 * Contract for loading community home data, with separate callbacks for network results, cached
 * results and failures carrying an error code.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.models;

public interface ICommunityHomeModel {

    void getData(Object tag, int type, ICallBack callBack);

    interface ICallBack {
        void onSuccess(CommunityInfo data, boolean loadMore);

        void onCacheSuccess(CommunityInfo data);

        void onFail(String msg, int errorCode);
    }
}
