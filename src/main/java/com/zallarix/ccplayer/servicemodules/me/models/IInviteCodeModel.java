/*
 * Contract for fetching an invite code, either from local storage or over the network, with a
 * separate callback type for each source.
 */
package com.zallarix.ccplayer.servicemodules.me.models;

public interface IInviteCodeModel {

    void getCodeFromLocal(GetCodeLocalCallBack callBack);

    void getCodeFromNetWork(GetCodeCallBack callBack);

    interface GetCodeCallBack {
        void onGetCodeSuccess(String msg);

        void onGetCodeFail(String errMsg);
    }

    /**
     * The local result also reports whether a code has already been obtained.
     */
    interface GetCodeLocalCallBack {
        void onGetCodeSuccess(boolean isObtained, String msg);

        void onGetCodeFail(String errMsg);
    }
}
