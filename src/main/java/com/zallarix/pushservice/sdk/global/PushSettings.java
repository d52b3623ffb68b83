/*
 * Process-wide static settings for the push client: fixed limits, server endpoint URLs, connection
 * timeouts and a doubling backoff for network wake-up retries. The three API endpoint URLs are
 * built from a base URL once at class load and rebuilt only by useCustomServerURL. The retry
 * interval is static state shared by every caller in the process.
 */
package com.zallarix.pushservice.sdk.global;

@SuppressWarnings("WeakerAccess")
public class PushSettings {
    public static final int MAX_WAKE_LOCK_HOLD_TIME = 35;
    public static final int MQTT_VERSION = 4;
    public static final int MIN_WAKEUP_NETWORK_RETRY_INTERVAL = 15; // 初始重试间隔，单位为秒
    public static final int MAX_WAKEUP_NETWORK_RETRY_INTERVAL = 960; // 最终重试间隔，单位为秒
    private static String API_SERVER_URL_BASE = "https://push.example:48082";
    public static String API_URL_REGISTER_DEVICE = API_SERVER_URL_BASE + "/api/register";
    public static String API_URL_JOIN_GROUP = API_SERVER_URL_BASE + "/api/joinGroup";
    public static String API_URL_QUIT_GROUP = API_SERVER_URL_BASE + "/api/quitGroup";
    public static boolean DEBUG = false;

    public static String API_URL_GET_DEVICE_SERVER = "http://push.example:38083/dns";
    public static String MQTT_SERVER_URL = "tcp://push.example:2883"; // 正式服务器
    public static int mqttConnectionTimeout = 30; // Mqtt连接超时时间，单位为秒
    public static int httpConnectionTimeout = 30; // HTTP连接超时时间，单位为秒
    public static int httpReadTimeout = 30; // HTTP读取超时时间，单位为秒
    public static int keepAliveInterval = 240; // mqtt维持心跳包时间，单位为秒
    public static boolean cleanSession = false; // 是否清除seesion
    public static int disconnectTimeout = 1; // 断开连接前等待时间，单位为秒

    private static int wakeUpNetworkRetryInterval = MIN_WAKEUP_NETWORK_RETRY_INTERVAL;

    /**
     * The field initializers ran only once, at class load, so the derived URLs are recomputed
     * here; assigning the base alone would leave them on the old base.
     */
    public static void useCustomServerURL(String apiUrlBase, String getServerUrl) {
        API_SERVER_URL_BASE = apiUrlBase;
        API_URL_GET_DEVICE_SERVER = getServerUrl;
        API_URL_REGISTER_DEVICE = API_SERVER_URL_BASE + "/api/register";
        API_URL_JOIN_GROUP = API_SERVER_URL_BASE + "/api/joinGroup";
        API_URL_QUIT_GROUP = API_SERVER_URL_BASE + "/api/quitGroup";
    }

    /**
     * Returns the current interval and doubles it for the next call. Trace: 15, 30, 60, 120, 240,
     * 480, 960; the next call sees 1920 > 960, stores 960 and returns 960, and from then on every
     * call returns 960.
     */
    public static int getWakeUpNetworkRetryInterval() {
        if (wakeUpNetworkRetryInterval > MAX_WAKEUP_NETWORK_RETRY_INTERVAL) {
            wakeUpNetworkRetryInterval = MAX_WAKEUP_NETWORK_RETRY_INTERVAL;
            return wakeUpNetworkRetryInterval;
        }
        int ret = wakeUpNetworkRetryInterval;
        wakeUpNetworkRetryInterval *= 2;
        return ret;
    }

    /**
     * Restarts the backoff sequence at 15 seconds.
     */
    public static void resetWakeUpNetworkRetryInterval() {
        wakeUpNetworkRetryInterval = MIN_WAKEUP_NETWORK_RETRY_INTERVAL;
    }

}
