/*
 * Maps the active network onto the codes of the class comment, and getReadableNetStr turns such a
 * code into its label.
 */
package com.zallarix.pushservice.sdk.shared;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/* Network type as the hot patch settings count it: 0 wifi, 1 4g, 2 3g, 3 other mobile, 4 none. */
public class NetUtils {
    public static int getCurNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 4;
        }
        // Any connected type that is not mobile counts as 0, not only wifi.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 0;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 1;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return 2;
            // Every mobile subtype not listed above, unknown ones included, gives 3.
            default:
                return 3;
        }
    }

    public static String getReadableNetStr(int netType) {
        switch (netType) {
            case 0:
                return "wifi";
            case 1:
                return "4g";
            case 2:
                return "3g";
            case 3:
                return "mobile";
            // Codes outside 0-3, 4 included, give "none"; for example, 7 gives "none".
            default:
                return "none";
        }
    }
}
