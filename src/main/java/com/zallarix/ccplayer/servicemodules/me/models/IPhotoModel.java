/*
 * Contract for loading photo data page by page after a given lastId; its callback reports cached
 * data, fresh results with a has-next flag, or an error with a code.
 */
package com.zallarix.ccplayer.servicemodules.me.models;

import java.util.ArrayList;

public interface IPhotoModel<T> {
    void getData(Object tag, int lastId, GetDataCallBack callBack);

    ArrayList<T> getLocalData();

    interface GetDataCallBack<T> {
        void onGetCacheSuccess(T msg);

        void onGetDataSuccess(String msg, boolean hasNext);

        void onGetDataFail(String errMsg, int errCode);
    }
}
