/*
 * Broadcast receiver that, on every broadcast, re-reads all network entries from the connectivity
 * service. It reduces them to one type code: 2 for ethernet, 0 for Wi-Fi, 1 for mobile and -1 for
 * none. It compares the new code with the one from the previous broadcast and reports any
 * difference to the listener. The code -2 means no broadcast has been handled yet, so the first
 * broadcast only records a baseline.
 */
package com.zallarix.ccplayer.socket.core;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zallarix.util.AppLogger;

public class NetWorkStateMgr extends BroadcastReceiver {
    private Service service = null;

    private ConnectivityManager connectivityManager = null;
    private NetworkInfo wifiInfo = null;
    private NetworkInfo mobileInfo = null;
    private NetworkInfo ethernetInfo = null;
    /**
     * Starts at -2. After any refresh it holds -1, 0, 1 or 2.
     */
    private int networkType = -2;
    private boolean networkChanged = false;
    private boolean networkAvailable = false;
    private String networkTypeName = "None";


    private NetworkChangeListener listener = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.info("", "网络变化通知接收");
        }
        // Fetched on each broadcast, so refreshNetworkState always uses the manager from the
        // latest context.
        connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        notifyNetworkChange();
    }

    private void notifyNetworkChange() {
        int oldType = networkType;

        refreshNetworkState();

        if (AppLogger.isDebugEnabled()) {
            AppLogger.info("", "network type " + networkTypeName);
        }

        networkAvailable = networkType != -1;
        if (!networkAvailable) {
            if (AppLogger.isDebugEnabled()) {
                AppLogger.info("", "network down");
            }
        }

        // Example: the first broadcast has oldType -2 and reports nothing. A later switch from
        // Wi-Fi to mobile calls onNetworkChanged(0, 1), and losing all networks after Wi-Fi gives
        // (0, -1).
        if (oldType != -2 && networkType != -2) {
            if (oldType != networkType) {                     // 网络类型变换

                if (AppLogger.isDebugEnabled()) {
                    AppLogger.info("", "发送变化消息1");
                }

                if (listener != null) {
                    if (AppLogger.isDebugEnabled()) {
                        AppLogger.info("", "发送变化消息2");
                    }
                    listener.onNetworkChanged(oldType, networkType);
                }

                networkChanged = true;

                if (AppLogger.isDebugEnabled()) {
                    AppLogger.debug("", "network change to " + networkTypeName);
                }
            }
        }
    }

    /* 通过getAllNetworkInfo()获取所有的网络连接信息 刷新当前的网络状态信息 */
    private void refreshNetworkState() {
        NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
        if (networkInfo == null) {
            networkTypeName = "None";
            networkType = -1;

            return;
        }

        if (networkInfo.length == 0) {
            networkTypeName = "None";
            networkType = -1;

            return;
        }

        // The per-type fields keep their entry from earlier calls when this array has no entry of
        // that type.
        for (NetworkInfo net : networkInfo) {
            if (net.getType() == ConnectivityManager.TYPE_MOBILE) {
                mobileInfo = net;
            } else if (net.getType() == ConnectivityManager.TYPE_WIFI) {
                wifiInfo = net;
            } else if (net.getType() == ConnectivityManager.TYPE_ETHERNET) {
                ethernetInfo = net;
            }
        }

        // When several networks are connected, this order decides the code: with ethernet and
        // Wi-Fi both up, the result is 2.
        if (ethernetInfo != null && ethernetInfo.isConnected()) {
            networkTypeName = "ETHERNET";
            networkType = 2;                  // 当前为以太网
        } else if (wifiInfo != null && wifiInfo.isConnected()) {
            networkTypeName = "WIFI";
            networkType = 0;                  // 当前为wifi网络
        } else if (mobileInfo != null && mobileInfo.isConnected()) {
            networkTypeName = "MOBILE";
            networkType = 1;                // 当前为mobile网络
        } else {
            networkTypeName = "None";
            networkType = -1;
        }
    }

}
