/*
 * Reads hot-patch settings once, in the constructor, from the meta-data declared on
 * HotPatchService in the app's own manifest, and exposes them through getters. A key that is
 * present overrides its field default, and unknown keys are ignored. If the lookup fails, for
 * example because the service is not declared, all defaults stay in place and the exception
 * message is kept in m_msg, which toString appends. isNetCheckOK compares the current network code
 * from NetUtils against the configured network limit.
 */
package com.zallarix.pushservice.sdk.shared.data;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import com.zallarix.pushservice.sdk.global.hotpatch.HotPatchService;
import com.zallarix.pushservice.sdk.shared.LogProxy;
import com.zallarix.pushservice.sdk.shared.NetUtils;

import java.util.Set;

import org.slf4j.Logger;

public class HotPatchMetaData {

    private static final Logger mLogger = LogProxy.getLogger(HotPatchMetaData.class);
    /**
     * Records where the settings came from (meta-data, none, or the caught exception's message).
     * It is read only by toString.
     */
    private String m_msg = null;

    private boolean m_isSwitchOn = false;

    /**
     * Returned by getCheckTimeOffset. A check_time key that is present replaces it.
     */
    private int m_checkTime = 3600; // 1 hour

    private int m_retryCheckTime = 10 * 60; // 10 min

    /**
     * The highest network code that isNetCheckOK accepts. Lower codes pass, so with the order in
     * the trailing comment, 0 admits only wifi and 3 admits all four.
     */
    private int m_netType = 0; //0 - wifi , 1 - 4g, 2 -3g,  3 - mobile

    private boolean m_isStatSwitchOn = false;

    private boolean m_isNetworkChangeListened = true;

    private static final String NETTYPE_WIFI = "wifi";
    private static final String NETTYPE_4G = "4g";
    private static final String NETTYPE_3G = "3g";
    private static final String NETTYPE_MOBILE= "mobile";

    private static final String CONFIG_SWITCH_KEY = "hot_patch_switch";
    private static final String CONFIG_CHECK_TIME = "check_time";

    private static final String CONFIG_NETWORK_TYPE = "network_type";

    private static final String CONFIG_RETRY_CHECK_TIME = "retry_check_time";
    public static final String CONFIG_STAT_SWITCH = "traffic_stat_switch";

    public static final String CONFIG_NETWORK_CHANGE_SWITCH = "network_change";

    public HotPatchMetaData(Context context) {
        super();

        try {
            // Looks up the service entry in the calling app's own package. If the service is not
            // declared, getServiceInfo throws, and the catch below keeps the defaults.
            ComponentName cn = new ComponentName(context.getPackageName(), HotPatchService.class.getName());
            ServiceInfo info = context.getPackageManager().getServiceInfo(cn,
                        PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                Set<String> keySet = info.metaData.keySet();
                if (keySet != null) {
                    // Walks only the keys that are actually present, so a missing key keeps the
                    // field initializer rather than the getter fallbacks used below.
                    for (String key : keySet) {
                        if (CONFIG_SWITCH_KEY.equals(key)) {
                            m_isSwitchOn = info.metaData.getBoolean(CONFIG_SWITCH_KEY, false);
                        } else if (CONFIG_CHECK_TIME.equals(key)) {
                            // A value stored as a non-int type reads as the 3600 fallback.
                            m_checkTime = info.metaData.getInt(CONFIG_CHECK_TIME, 3600);
                        } else if (CONFIG_RETRY_CHECK_TIME.equals(key)) {
                            m_retryCheckTime = info.metaData.getInt(CONFIG_RETRY_CHECK_TIME, 600);
                        } else if (CONFIG_NETWORK_TYPE.equals(key)) {
                            String tmp = info.metaData.getString(CONFIG_NETWORK_TYPE);
                            if (tmp != null) {
                                // Normalizes case and padding, so " WiFi " matches the wifi
                                // constant.
                                tmp = tmp.toLowerCase().trim();
                            }

                            if (NETTYPE_WIFI.equals(tmp)) {
                                m_netType = 0;
                            } else if (NETTYPE_4G.equals(tmp)) {
                                m_netType = 1;
                            } else if (NETTYPE_3G.equals(tmp)) {
                                m_netType = 2;
                            } else if (NETTYPE_MOBILE.equals(tmp)) {
                                m_netType = 3;
                            } else {
                                // A null value, a non-string value or an unrecognized name all
                                // fall back to 0, the same as wifi.
                                m_netType = 0;
                            }

                        } else if (CONFIG_STAT_SWITCH.equals(key)) {
                            m_isStatSwitchOn = info.metaData.getBoolean(CONFIG_STAT_SWITCH, false);
                        } else if (CONFIG_NETWORK_CHANGE_SWITCH.equals(key)) {
                            // Once the key exists, a value that is not a boolean reads as false,
                            // unlike the true default kept when the key is absent.
                            m_isNetworkChangeListened = info.metaData.getBoolean(CONFIG_NETWORK_CHANGE_SWITCH, false);
                        }
                    }
                }
                // Set whenever meta-data exists, even if none of the recognized keys were in it.
                m_msg = "from metaData";
            } else {
                m_msg = "no metaData";
            }
        } catch (Exception e) {
            // A failure here leaves a fully usable object holding the defaults.
            e.printStackTrace();
            m_msg = "Error:" + e.getMessage();
        }
    }

    public boolean isSwitchOn() {
        return m_isSwitchOn;
    }

    public int getCheckTimeOffset() {
        return m_checkTime;
    }

    public int getRetryCheckTimeOffset() {
        return m_retryCheckTime;
    }

    public boolean isStatSwitchOn() {
        return m_isStatSwitchOn;
    }

    public boolean isNetworkChangeListened() {
        return m_isNetworkChangeListened;
    }

    public boolean isNetCheckOK(Context context) {
        int curNet = NetUtils.getCurNetType(context);
        // Example: a configured value of "3g" gives m_netType 2, so a current code of 1 passes and
        // a current code of 3 fails.
        boolean isNETOK = (curNet <= m_netType) ;
        mLogger.info("checkNetWork, metaDataNet=" + NetUtils.getReadableNetStr(m_netType) + ", curNet=" + NetUtils.getReadableNetStr(curNet) + ", isOK?" + isNETOK);
        return curNet <= m_netType;
    }

    @Override
    public String toString() {
        // Only the switch and the check time are shown, and the message is added only when it is
        // non-empty.
        String retStr = "[onFlag=" + m_isSwitchOn + ", checkTime=" + m_checkTime + "]";
        if (!TextUtils.isEmpty(m_msg)) {
            retStr += ", msg=" + m_msg;
        }
        return retStr;
    }
}
