/*
 * Tracks which kind of network the device is using and reports changes through a callback. The
 * constructor gets the ConnectivityManager, and registerReceiver subscribes to connectivity
 * broadcasts and runs one check straight away. Each later broadcast repeats that check in
 * onRunReceiver, which maps the active network to ETH, WIFI, MOBILE or NET_DOWN. The callback
 * fires only when the new value differs from the stored one. The state starts at NET_NOT_DEF, so
 * the first check always differs, and a callback set before registerReceiver receives that first
 * transition.
 */
package com.zallarix.pushservice.sdk.global.hotpatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态管理
 */
public class NetWorkStateMgr extends BroadcastReceiver {

    /** 网络未连接 */
    public static final int NET_DOWN    = -1;
    /** 网络状态还没设置 */
    public static final int NET_NOT_DEF = -2;

    /** WIFI */
    public static final int WIFI        = 0;
    /** 移动网络 */
    public static final int MOBILE      = 1;
    /** 以太网 */
    public static final int ETH         = 2;

    /** 网络管理器 */
    private ConnectivityManager m_mgr       = null;
    /** 当前的网络 */
    private int                 m_curNet    = -2;
    /** 网络切换的回调 */
    private NetworkStateMgrChangeCallBack m_callBack  = null;
    /** 是否被注册 */
    private boolean             m_isRegistered = false;

    /**
     * If getSystemService throws, m_mgr stays null, onRunReceiver never changes anything, and
     * getCurNet keeps returning NET_NOT_DEF.
     */
    public NetWorkStateMgr(Context context) {

        try {
            m_mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception e) {

        }
    }

    /**
     * 设置网络切换的回调函数
     *
     * @param callBack    网络状态切换的回调函数
     */
    public void setNetworkChangeCallBack(NetworkStateMgrChangeCallBack callBack) {
        m_callBack = callBack;
    }

    /**
     * 获取当前的网络
     *
     * @return 当前网络
     */
    public int getCurNet() {
        return m_curNet;
    }

    /**
     * 注册广播
     *
     */
    public void registerReceiver(Context context) {

        // Repeated calls return here, so the receiver is registered and the first check runs at
        // most once until unregisterReceiver clears the flag.
        if (m_isRegistered == false) {
            m_isRegistered = true;
        } else {
            return;
        }

        IntentFilter fileter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

        try {
            context.registerReceiver(this, fileter);
        } catch (Exception e) {
            // When registration fails, the initial check is skipped as well.
            return;
        }

        //手动进入第一次网络获取
        onRunReceiver();
    }

    /**
     * 取消注册广播
     *
     */
    public void unregisterReceiver(Context context) {
        if (m_isRegistered) {

            try {
                context.unregisterReceiver(this);
                // The flag is cleared only after a successful unregister, so if the call throws, a
                // later unregisterReceiver tries again.
                m_isRegistered = false;
            } catch (Exception e) {

            }
        }
    }

    /**
     * 广播接收事件
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // Every connectivity broadcast rechecks, but a broadcast that leaves the type unchanged
        // produces no callback.
        onRunReceiver();
    }

    /**
     * 实际进行网络判断
     *
     */
    private void onRunReceiver() {

        if (null != m_mgr) {

            //保存原来的网络类型
            int tempOldNet = m_curNet;
            // This is null when there is no active network, and that case is treated as NET_DOWN.
            NetworkInfo net = m_mgr.getActiveNetworkInfo();

            if (net != null && net.isConnected()) {

                if (net.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    m_curNet = ETH;
                } else if (net.getType() == ConnectivityManager.TYPE_WIFI) {
                    m_curNet = WIFI;
                } else if (net.getType() == ConnectivityManager.TYPE_MOBILE) {
                    m_curNet = MOBILE;
                } else {
                    // A connected network of any other type is reported as down.
                    m_curNet = NET_DOWN;
                }
            } else {

                m_curNet = NET_DOWN;
            }

            //原来的网络类型与新的网络类型不相同,回调通知
            if (tempOldNet != m_curNet && m_callBack != null) {
                // Example: moving from Wi-Fi to no connection calls onNetWorkStateMgrChange(0,
                // -1). The first report after registration passes -2 as lastNet.
                m_callBack.onNetWorkStateMgrChange(tempOldNet, m_curNet);
            }
        }
    }


    /**
     * 网络状态管理类切换回调函数
     *
     */
    public interface NetworkStateMgrChangeCallBack {

        /**
         * Both arguments are values of the constants above, and they always differ from each
         * other.
         */
        public void onNetWorkStateMgrChange(int lastNet, int newNet);
    }
}
