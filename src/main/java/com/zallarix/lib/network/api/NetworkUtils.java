/*
 * Static helpers that query the platform ConnectivityManager. They report whether any network is
 * connected, whether the active network is Wi-Fi or mobile, and which generation an active mobile
 * link belongs to. Most methods use the application context from AppContext.getInstance(), while
 * getNetworkType takes a context and is the one NetStateChangeReceiver calls on each broadcast.
 * getNetworkTypeName returns a text label and getNetworkType returns a NetworkType value. Their
 * subtype tables and connection tests differ, so they can classify the same link differently.
 */
package com.zallarix.lib.network.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.util.AppLogger;

public class NetworkUtils {

	/**
	 * Returns true as soon as any network reports CONNECTED, not only the active one. It returns
	 * false when the ConnectivityManager is missing or no network is connected.
	 */
	public static boolean isNetworkConnected()
	{
		ConnectivityManager conn = (ConnectivityManager) AppContext.getInstance().
                getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conn == null) {
			return false;
		}
		//Android版本5.0以下
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
			// Below API 21 every NetworkInfo is read directly. From API 21 each Network from
			// getAllNetworks is looked up for its NetworkInfo instead.
			NetworkInfo[] netInfo = conn.getAllNetworkInfo();
			if (netInfo != null) {
				for (NetworkInfo myNetInfo : netInfo) {
					if(AppLogger.isDebugEnabled() && null!=myNetInfo){
						AppLogger.debug("HomeActivity","NetworkUtils name = "+myNetInfo.getTypeName()+" state = "+myNetInfo.getState());
					}
					// Null entries are skipped by both the log line and the state check.
					if ((myNetInfo != null) && (myNetInfo.getState() == NetworkInfo.State.CONNECTED)) {
						return true;
					}
				}
			}
		}else{
			Network[] networks = conn.getAllNetworks();

			if(networks != null){
				for(Network myNet : networks){
					NetworkInfo myNetInfo = conn.getNetworkInfo(myNet);

					if(AppLogger.isDebugEnabled() && null!=myNetInfo){
						AppLogger.debug("HomeActivity","NetworkUtils name = "+myNetInfo.getTypeName()+" state = "+myNetInfo.getState());
					}
					// A network whose info lookup gave null is passed over, and the loop goes on
					// to the next network.
					if((myNetInfo != null) && (myNetInfo.getState() == NetworkInfo.State.CONNECTED)){
						return true;
					}
				}
			}
		}
		return false;
	}
	
	
	/**
	 * 网络是否可用
	 */
	public static boolean isNetworkAvailable()
	{
        // The result depends only on the active network's type. Its connection state is not read
        // here.
        boolean result = false;
        NetworkInfo info = getCurrentNetworkInfo();
        if(info != null)
        {
            // Other active network types count as unavailable.
            if(info.getType() == ConnectivityManager.TYPE_WIFI)
            	result = true;
            else if(info.getType() == ConnectivityManager.TYPE_MOBILE)
            	result = true;
        }
        return result;
    }

    /**
     * 是否是移动网络
     */
    public static boolean isMobileNetwork()
    {
        // True only when the active network's type is TYPE_MOBILE. No active network gives false.
        boolean result = false;
        NetworkInfo info = getCurrentNetworkInfo();
        if(info != null)
        {
            if(info.getType() == ConnectivityManager.TYPE_MOBILE)
            	result = true;
        }
        return result;
    }
    
    /**
     * 是否是wifi网络
     */
    public static boolean isWifiNetwork(){
    	// True only when the active network's type is TYPE_WIFI. No active network gives false.
    	boolean result = false;
        NetworkInfo info = getCurrentNetworkInfo();
        if(info != null)
        {
            if(info.getType() == ConnectivityManager.TYPE_WIFI)
            	result = true;
        }
        return result;
    }
	
	
	/**
	 * 获取当前连接的网络信息
	 */
	private static NetworkInfo getCurrentNetworkInfo()
	{
		// Shared by the three type checks above, always with the application context.
		return getActiveNetworkInfo2(AppContext.getInstance());
	}

    /**
     * Returns the active network's info, or null when there is none. Unlike isNetworkConnected, no
     * null check is made on the ConnectivityManager.
     */
    private static NetworkInfo getActiveNetworkInfo2(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    /**
     * 获取网络类型：无网络，WIFI，2G，3G，4G
     */
    public static String getNetworkTypeName(){
        // Returns "" when there is no active connected network, or when its type is neither Wi-Fi
        // nor mobile. Otherwise it returns "WIFI" for Wi-Fi, and "2G", "3G", "4G" or the raw
        // subtype name for mobile.
        String strNetworkType = "";

        ConnectivityManager connectivityManager = (ConnectivityManager) AppContext.getInstance().
                              getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

        // The label requires isConnected, whereas getNetworkType only requires isAvailable, so an
        // available but unconnected link gives "" here.
        if(activeNetInfo != null && activeNetInfo.isConnected())
        {
            if(activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI)
            {
                strNetworkType = "WIFI";
            }
            else if(activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE)
            {
                String str_subTypeName = "";
                int netType = 0;

                str_subTypeName = activeNetInfo.getSubtypeName();
                if (AppLogger.isDebugEnabled())
                    Log.d("", "Network getSubtypeName : " + str_subTypeName);

                netType = activeNetInfo.getSubtype();
                // Known subtypes map to a generation by the case lists. For example,
                // NETWORK_TYPE_EDGE gives "2G", NETWORK_TYPE_HSPA gives "3G" and NETWORK_TYPE_LTE
                // gives "4G".
                switch (netType) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        {
                            strNetworkType = "2G";
                            break;
                        }
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        {
                            strNetworkType = "3G";
                            break;
                        }
                    case TelephonyManager.NETWORK_TYPE_LTE: {
                        strNetworkType = "4G";
                        break;
                    }
                    default:
                    {
                        // 三种3G制式
                        if ("TD-SCDMA".equalsIgnoreCase(str_subTypeName) || "WCDMA".equalsIgnoreCase(str_subTypeName) || "CDMA2000".equalsIgnoreCase(str_subTypeName)) {
                            strNetworkType = "3G";
                        } else {
                            // Any other subtype name is returned unchanged, so the label can be
                            // empty or a free-form string.
                            strNetworkType = str_subTypeName;
                        }
                        break;
                    }
                }

                if (AppLogger.isDebugEnabled())
                    AppLogger.debug("", "Network getSubtype : " + Integer.valueOf(netType).toString());
            }
        }

        // The final label, including "", is logged only when debug logging is on.
        if(AppLogger.isDebugEnabled())
        {
            AppLogger.debug("cocos2d-x", "Network Type : " + strNetworkType);
        }

        return strNetworkType;
    }

    /**
     * Maps the active network to a NetworkType for the broadcast receiver. It gives NETWORK_NONE
     * when there is no active info or it is not available, and NETWORK_WIFI or a mobile generation
     * otherwise. Any other network type gives NETWORK_UNKNOWN.
     */
    static NetworkType getNetworkType(Context context){

        NetworkType networkType = NetworkType.NETWORK_NONE;
        NetworkInfo networkInfo = getActiveNetworkInfo2(context);
        if (networkInfo != null && networkInfo.isAvailable())
        {

            if(networkInfo.getType()==ConnectivityManager.TYPE_WIFI){
                networkType = NetworkType.NETWORK_WIFI;
            }else if(networkInfo.getType()==ConnectivityManager.TYPE_MOBILE){
                int _netType = networkInfo.getSubtype();

                // This table also lists GSM as 2G, TD_SCDMA as 3G and IWLAN as 4G, which
                // getNetworkTypeName does not list.
                switch (_netType){
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        networkType = NetworkType.NETWORK_2G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:

                        networkType = NetworkType.NETWORK_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:// 4G
                    case TelephonyManager.NETWORK_TYPE_IWLAN://4G
                        networkType = NetworkType.NETWORK_4G;
                        break;
                    // Unlisted subtypes are classed by name. The three 3G names give NETWORK_3G
                    // and any other name gives NETWORK_UNKNOWN, unlike getNetworkTypeName, which
                    // returns the raw name.
                    default:
                        String subtypeName = networkInfo.getSubtypeName();
                        // 三种3G制式
                        if ("TD-SCDMA".equalsIgnoreCase(subtypeName) || "WCDMA".equalsIgnoreCase(subtypeName) || "CDMA2000".equalsIgnoreCase(subtypeName))
                        {
                            networkType = NetworkType.NETWORK_3G;
                        } else{
                            networkType = NetworkType.NETWORK_UNKNOWN;
                        }
                        break;
                }

            }else{
                // An active network that is neither Wi-Fi nor mobile still counts as connected, as
                // NETWORK_UNKNOWN, so listeners get onNetConnected for it.
                networkType = NetworkType.NETWORK_UNKNOWN;
            }

        }

        return networkType;
    }
}
