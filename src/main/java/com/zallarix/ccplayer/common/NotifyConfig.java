package com.zallarix.ccplayer.common;

import com.zallarix.ccplayer.cache.AppSettings;

/**
 * The running process's message notification switches, read from the account's settings:
 * FLAG_ONE receive new messages, FLAG_TWO sound, FLAG_THREE vibration.
 */
public class NotifyConfig {
    /**
     * Read once when the class loads. A later settings change is seen only if these fields are
     * assigned again.
     */
    public static boolean FLAG_ONE = AppSettings.isNewMsgNotice();
    public static boolean FLAG_TWO = AppSettings.isVoice();
    public static boolean FLAG_THREE = AppSettings.isShake();
}
