/*
 * Callback pair that NetStateChangeReceiver invokes on each connectivity change.
 */
package com.zallarix.lib.network.api;

public interface NetStateListener {
    /**
     * 网络连接事件
     */
    void onNetConnected(NetworkType networkType);

    /**
     * 网络断开事件
     */
    void onNetDisconnected();
}
