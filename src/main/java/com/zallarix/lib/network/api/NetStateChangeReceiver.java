/*
 * A single shared receiver, created through a holder class, hears connectivity-change broadcasts
 * once register has been called. It passes each change on to the listeners in its list. For every
 * broadcast it asks NetworkUtils.getNetworkType for the current type. It then calls
 * onNetDisconnected on each listener when the type is NETWORK_NONE, and onNetConnected with the
 * type otherwise. Listeners are added and removed through static methods that work on the one
 * instance.
 */
package com.zallarix.lib.network.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.zallarix.util.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class NetStateChangeReceiver extends BroadcastReceiver {
    /**
     * Holder idiom: INSTANCE is created when the holder class is first used, which happens on the
     * first call to any static method here.
     */
    private static class SingletonHolder {
        private final static NetStateChangeReceiver INSTANCE = new NetStateChangeReceiver();
    }

    private List<NetStateListener> listeners = new ArrayList<NetStateListener>();

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or any action other than CONNECTIVITY_ACTION is ignored.
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())){
            return ;
        }
        notifyNetState(NetworkUtils.getNetworkType(context));
    }

    /**
     * 注册网络广播
     */
    public static void register(Context context){
        try {
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(SingletonHolder.INSTANCE, intentFilter);
        }catch (Exception e) {
            if (AppLogger.isLogEnabled()){
                AppLogger.debugWithStack(NetStateChangeReceiver.class.getSimpleName() , e);
            }
        }
    }


    /**
     * 反注册
     */
    public static void unregister(Context context){
        context.unregisterReceiver(SingletonHolder.INSTANCE);
    }

    /**
     * 添加监听
     */
    public static void addListener(NetStateListener listener){
        // Null and already-added listeners are skipped, so each listener is called at most once
        // per broadcast.
        if (listener != null && !SingletonHolder.INSTANCE.listeners.contains(listener)){
            SingletonHolder.INSTANCE.listeners.add(listener);
        }
    }

    /**
     * 移除监听
     */
    public static void removeListener(NetStateListener listener){
        if (listener != null){
            SingletonHolder.INSTANCE.listeners.remove(listener);
        }
    }

    /**
     * 通知网络状态
     */
    private void notifyNetState(NetworkType networkType){
        if (networkType == NetworkType.NETWORK_NONE){
            for (NetStateListener listener : listeners){
                listener.onNetDisconnected();
            }
        }else{
            for (NetStateListener listener : listeners){
                listener.onNetConnected(networkType);
            }
        }
    }
}
