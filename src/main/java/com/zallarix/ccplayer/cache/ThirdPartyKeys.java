/*
 * Returns a fixed app-id string for each of three external services. The values are literals in
 * the code, not read from configuration.
 */
package com.zallarix.ccplayer.cache;

public class ThirdPartyKeys {

    public ThirdPartyKeys() {

    }

    public static String getWeixinAppId() {
        return "YOUR_WECHAT_APP_ID";
    }

    public static String getQqAppId() {
        return "YOUR_QQ_APP_ID";
    }

    public static String getWeiboAppId() {
        return "YOUR_WEIBO_APP_ID";
    }

}
