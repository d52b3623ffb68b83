/*
 * Stores app-wide and per-user settings as key/value pairs through PrefsStore. Almost everything
 * lives in one store named com.zallarix.ccplayer.AppStoreSettings, and image-send records use a
 * separate store. The generic get/put methods at the top are the only route into the main store;
 * each typed accessor below builds a key and calls one of them. Per-user values put the logged-in
 * account's uid into the key, while other keys are global. The defaulting readers treat a negative
 * int or long, or an empty string, as unset and return the caller's default.
 */
package com.zallarix.ccplayer.cache;

import android.media.AudioManager;
import android.text.TextUtils;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.util.AppInfoUtil;
import com.jiajiu.yxdm.R;

/**
 * All members are static and the class holds no instance state; each accessor constructs a new
 * PrefsStore for the store name on every call.
 */
public class AppSettings {

    /**
     * Bit masks tested against the per-account post_hb_state value by hasPostHbFlag1 and
     * hasPostHbFlag2; they stay independent only while each is a distinct single bit, as 1 and 2
     * are.
     */
    public static int FLAG_1 = 1;
    public static int FLAG_2 = 2;

    public static boolean getBoolean(String name, boolean defaultValue) {
        AppContext ctx = AppContext.getInstance();
        return new PrefsStore(ctx, "com.zallarix.ccplayer.AppStoreSettings").getBoolean(name, defaultValue);
    }

    public static void putBoolean(String name, boolean value) {
        AppContext ctx = AppContext.getInstance();
        new PrefsStore(ctx, "com.zallarix.ccplayer.AppStoreSettings").putBoolean(name, value);
    }

    /**
     * An empty stored string counts as unset, so writing "" through putString cannot be told apart
     * from never writing; both read back as defaultValue.
     */
    public static String getString(String name, String defaultValue) {
        AppContext ctx = AppContext.getInstance();
        String str = new PrefsStore(ctx, "com.zallarix.ccplayer.AppStoreSettings").getString(name);
        if (str == null || "".equals(str)) {
            return defaultValue;
        }
        return str;
    }

    public static void putString(String name, String value) {
        AppContext ctx = AppContext.getInstance();
        new PrefsStore(ctx, "com.zallarix.ccplayer.AppStoreSettings").putString(name, value);
    }

    /**
     * Any negative value from the store is replaced by defaultValue, so negative ints do not
     * round-trip: putInt(k, -5) followed by getInt(k, 7) yields 7, while a stored 0 is returned as
     * 0.
     */
    public static int getInt(String name, int defaultValue) {
        AppContext ctx = AppContext.getInstance();
        int value = new PrefsStore(ctx, "com.zallarix.ccplayer.AppStoreSettings").getInt(name);
        if (value < 0) {
            return defaultValue;
        }
        return value;
    }

    public static void putInt(String name, int value) {
        AppContext ctx = AppContext.getInstance();
        new PrefsStore(ctx, "com.zallarix.ccplayer.AppStoreSettings").putInt(name, value);
    }

    public static void putLong(String name, Long value) {
        AppContext ctx = AppContext.getInstance();
        new PrefsStore(ctx, "com.zallarix.ccplayer.AppStoreSettings").putLong(name, value);
    }

    /**
     * Returns the raw stored long with no defaulting, so callers such as getServerTime and
     * getLastTime clamp negative results to 0 themselves.
     */
    public static long getLong(String name) {
        AppContext ctx = AppContext.getInstance();
        return new PrefsStore(ctx, "com.zallarix.ccplayer.AppStoreSettings").getLong(name);
    }

    /**
     * Same negative-means-unset rule as getInt: a stored -1 read with defaultValue 0 returns 0.
     */
    public static long getLong(String name, long defaultValue) {
        AppContext ctx = AppContext.getInstance();
        long value = new PrefsStore(ctx, "com.zallarix.ccplayer.AppStoreSettings").getLong(name);
        if (value < 0) {
            return defaultValue;
        }
        return value;
    }

    /**
     * Writes to its own store under SEND_IMAGE_ID_ plus the id, with the id text as the value; an
     * id of 12 is stored as SEND_IMAGE_ID_12 = "12".
     */
    public static void saveSendImageId(String id) {
        AppContext ctx = AppContext.getInstance();
        new PrefsStore(ctx, "SEND_IMAGE_ID").putString("SEND_IMAGE_ID_" + id, String.valueOf(id));
    }

    /**
     * True when no non-empty record exists for this id, because TextUtils.isEmpty is true for both
     * null and an empty string.
     */
    public static boolean isSendImageIdEmpty(String id) {
        AppContext ctx = AppContext.getInstance();
        return TextUtils.isEmpty(new PrefsStore(ctx, "SEND_IMAGE_ID").getString("SEND_IMAGE_ID_" + id));
    }

    /**
     * 电话模式 语音或者扬声器
     *
     * @param audioMode
     */
    public static void setAudioMode(int audioMode) {
        // With no logged-in account nothing is saved; otherwise the key is the uid plus
        // _audioMode, e.g. 42_audioMode.
        Account account = AppContext.getInstance().getAccount();
        if (account != null) {
            putInt(account.getUid() + "_audioMode", audioMode);
        }
    }

    /**
     * Falls back to AudioManager.MODE_NORMAL both when nobody is logged in and when nothing, or a
     * negative value, is stored.
     */
    public static int getAudioMode() {
        Account account = AppContext.getInstance().getAccount();
        if (account != null) {
            return getInt(account.getUid() + "_audioMode", AudioManager.MODE_NORMAL);
        }
        return AudioManager.MODE_NORMAL;
    }

    public static void setNewMsgNotice(boolean value) {
        Account account = AppContext.getInstance().getAccount();
        if (account != null)
            putBoolean(account.getUid() + "_isNewMsgNotice", value);
    }

    /**
     * Defaults to true, so notices count as on for a user who never changed the setting and
     * whenever no account is logged in; isVoice and isShake follow the same pattern.
     */
    public static boolean isNewMsgNotice() {
        Account account = AppContext.getInstance().getAccount();
        if (account != null) {
            return getBoolean(account.getUid() + "_isNewMsgNotice", true);
        } else {
            return true;
        }
    }

    public static void setVoice(boolean value) {
        Account account = AppContext.getInstance().getAccount();
        if (account != null)
            putBoolean(account.getUid() + "_isVoice", value);
    }

    public static boolean isVoice() {
        Account account = AppContext.getInstance().getAccount();
        if (account != null) {
            return getBoolean(account.getUid() + "_isVoice", true);
        } else {
            return true;
        }
    }

    public static void setShake(boolean value) {
        Account account = AppContext.getInstance().getAccount();
        if (account != null)
            putBoolean(account.getUid() + "_isShake", value);
    }

    public static boolean isShake() {
        Account account = AppContext.getInstance().getAccount();
        if (account != null) {
            return getBoolean(account.getUid() + "_isShake", true);
        } else {
            return true;
        }
    }

    public static void setPreTimeOfReceiverOfflineMsg(int time) {
        Account account = AppContext.getInstance().getAccount();
        if (account != null) {
            putInt(account.getUid() + "_pre_time_of_receiver_offline_msg", time);
        }
    }

    public static int getPreTimeOfReceiverOfflineMsg() {
        Account account = AppContext.getInstance().getAccount();
        if (account != null) {
            int time = getInt(account.getUid() + "_pre_time_of_receiver_offline_msg", 0);
            return time < 0 ? 0 : time;
        }
        return 0;
    }

    /**
     * 服务器时间
     *
     * @param time
     */
    public static void setServerTime(long time) {
        Account account = AppContext.getInstance().getAccount();
        if (account != null) {
            putLong(account.getUid() + "_server_time", time);
        }
    }

    /**
     * The one-argument getLong does no defaulting, so this clamp is what turns a negative stored
     * value into 0.
     */
    public static long getServerTime() {
        Account account = AppContext.getInstance().getAccount();
        if (account != null) {
            long time = getLong(account.getUid() + "_server_time");
            return time < 0 ? 0 : time;
        }
        return 0;
    }

    /**
     * 最后时间
     *
     * @param time
     */
    public static void setLastTime(long time) {
        Account account = AppContext.getInstance().getAccount();
        if (account != null) {
            putLong(account.getUid() + "_lastTime", time);
        }
    }

    public static long getLastTime() {
        Account account = AppContext.getInstance().getAccount();
        if (account != null) {
            long time = getLong(account.getUid() + "_lastTime");
            return time < 0 ? 0 : time;
        }
        return 0;
    }

    /**
     * 登出失败的uid
     *
     * @param logoutUid
     */
    public static void setLogoutFailUid(int logoutUid) {
        // Stored under a global key rather than per account, so the value survives a change of
        // logged-in user.
        putInt("logout_fail_uid", logoutUid);
    }

    public static int getLogoutFailUid() {
        return getInt("logout_fail_uid", 0);
    }

    /**
     * 只在没有记录或新时间更早时保存
     *
     * @param schemeId
     * @param time
     */
    public static void setOldestServerTime(int schemeId, int time) {
        // Worked cases with a stored 500: time 300 is saved because 300 <= 500, time 700 is
        // dropped, and any time <= 0 is always saved. A saved 0 makes getOldestServerTime return
        // 0, so the next positive time is accepted. With nothing stored the first positive time is
        // saved.
        boolean needSet = false;
        if (time > 0) {
            int _time = getOldestServerTime(schemeId);
            if (time <= _time || _time <= 0) {
                needSet = true;
            }
        } else {
            needSet = true;
        }

        // needSet is worked out even when logged out, but the write happens only with an account,
        // under uid_oldest_server_time_schemeId, so each scheme keeps its own minimum.
        Account account = AppContext.getInstance().getAccount();
        if (account != null) {
            if (needSet) {
                putInt(account.getUid() + "_oldest_server_time_" + schemeId, time);
            }
        }
    }

    public static int getOldestServerTime(int schemeId) {
        Account account = AppContext.getInstance().getAccount();
        if (account != null) {
            int time = getInt(account.getUid() + "_oldest_server_time_" + schemeId, 0);
            return time < 0 ? 0 : time;
        }
        return 0;
    }

    /**
     * 好友最新version
     *
     * @param time
     */
    public static void setFriendVersion(int time) {
        Account account = AppContext.getInstance().getAccount();
        if (account != null) {
            // The uid appears twice in the key; for uid 42 it is 42_friend_version_42, and
            // getFriendVersion builds the identical string. The group version keys use the same
            // doubled pattern.
            putInt(account.getUid() + "_friend_version_" + account.getUid(), time);
        }
    }

    public static int getFriendVersion() {
        Account account = AppContext.getInstance().getAccount();
        if (account != null) {
            int time = getInt(account.getUid() + "_friend_version_" + account.getUid(), 0);
            return time < 0 ? 0 : time;
        }
        return 0;
    }

    /**
     * 群组最新version
     *
     * @param time
     */
    public static void setGroupVersion(int time) {
        Account account = AppContext.getInstance().getAccount();
        if (account != null) {
            putInt(account.getUid() + "_group_version_" + account.getUid(), time);
        }
    }

    public static int getGroupVersion() {
        Account account = AppContext.getInstance().getAccount();
        if (account != null) {
            int time = getInt(account.getUid() + "_group_version_" + account.getUid(), 0);
            return time < 0 ? 0 : time;
        }
        return 0;
    }

    /**
     * 最近一次发短发时间
     *
     * @param type
     * @param uid
     * @param time
     */
    public static void setLastSendTime(int type, int uid, int time) {
        // Nothing is written when the key is null, which happens only when uid is nonzero and no
        // account is logged in.
        String key = buildSendTimeKey(type, uid);

        if (key != null) {
            putInt(key, time);
        }
    }

    /**
     * uid is only compared with zero; the logged-in account's own uid, not the argument, goes into
     * the key. Type 1 means phone and any other type means mail. For example, uid 5 with account
     * uid 42 and type 1 gives 42_phone, uid 0 with type 2 gives lastMailSendTime, and a nonzero
     * uid with no account gives null.
     */
    private static String buildSendTimeKey(int type, int uid) {
        String key = null;

        if (uid != 0) {
            Account account = AppContext.getInstance().getAccount();
            if (account != null) {
                key = account.getUid() + (type == 1 ? "_phone" : "_mail");
            }
        } else {
            key = type == 1 ? "lastPhoneSendTime" : "lastMailSendTime";
        }

        return key;
    }

    /**
     * A null key, meaning nonzero uid and no account, reads as 0 rather than touching the store.
     */
    public static int getLastSendTime(int type, int uid) {
        String key = buildSendTimeKey(type, uid);
        if (key != null) {
            return getInt(key, 0);
        } else {
            return 0;
        }
    }

    /**
     * 最后一次发送绑定的账号
     *
     * @param type
     * @param uid
     * @param account
     */
    public static void setLastSendAccount(int type, int uid, String account) {
        String key = buildSendAccountKey(type, uid);

        if (key != null) {
            putString(key, account);
        }
    }

    /**
     * Same split as buildSendTimeKey but with a lastSendAccount_ prefix: uid 5 with account uid 42
     * and type 2 gives lastSendAccount_42_mail, and uid 0 gives a shared global key.
     */
    private static String buildSendAccountKey(int type, int uid) {
        String key = null;

        if (uid != 0) {
            Account account = AppContext.getInstance().getAccount();
            if (account != null) {
                key = "lastSendAccount_" + account.getUid() + (type == 1 ? "_phone" : "_mail");
            }
        } else {
            key = type == 1 ? "lastPhoneSendAccount" : "lastMailSendAccount";
        }

        return key;
    }


    public static String getLastSendAccount(int type, int uid) {
        String key = buildSendAccountKey(type, uid);
        if (key != null) {
            return getString(key, "");
        } else {
            return "";
        }
    }

    /**
     * 给帐号绑定key赋值
     *
     * @param type
     * @param value
     */
    public static void setAccountBindKey(int type, String value) {
        String key = buildAccountBindKey(type);
        if (key != null) {
            putString(key, value);
        }
    }

    /**
     * Never returns null. When logged out it uses the bare phoneAccountBindKey or
     * mailAccountBindKey; otherwise it prefixes the uid with no separator, e.g.
     * 42phoneAccountBindKey. Any type other than 1 selects mail.
     */
    private static String buildAccountBindKey(int type) {
        String key = null;
        Account account = AppContext.getInstance().getAccount();
        if (account != null) {
            key = account.getUid() + (type == 1 ? "phoneAccountBindKey" : "mailAccountBindKey");
        } else {
            key = type == 1 ? "phoneAccountBindKey" : "mailAccountBindKey";
        }
        return key;
    }

    /**
     * 取出帐号绑定key
     *
     * @param type
     * @return
     */
    public static String getAccountBindKey(int type) {
        String key = buildAccountBindKey(type);
        if (key != null) {
            return getString(key, "");
        } else {
            return "";
        }
    }

    /**
     * 保存绑定时间
     *
     * @param type
     * @param time
     */
    public static void setTimeBind(int type, long time) {
        String key = buildTimeBindKey(type);
        if (key != null) {
            putLong(key, time);
        }
    }

    /**
     * Same pattern as buildAccountBindKey: for uid 42, type 1 gives 42phoneTimeBind and any other
     * type gives 42mailTimeBind.
     */
    private static String buildTimeBindKey(int type) {
        String key = null;
        Account account = AppContext.getInstance().getAccount();

        if (account != null) {
            key = account.getUid() + (type == 1 ? "phoneTimeBind" : "mailTimeBind");
        } else {
            key = type == 1 ? "phoneTimeBind" : "mailTimeBind";
        }
        return key;
    }

    /**
     * Uses the one-argument getLong, so a negative stored value is returned as is rather than
     * replaced by 0.
     */
    public static long getTimeBind(int type) {
        String key = buildTimeBindKey(type);
        long value = 0;
        if (key != null) {
            value = getLong(key);
        }
        return value;
    }

    /**
     * 获取注册页面最后一次发送的手机号码
     *
     * @return
     */
    public static String getRegisterLastSendPhone() {
        return getString("registerLastSendPhoneKey", "");
    }

    /**
     * 保存注册页面最后一次发送的手机号码
     *
     * @param phone
     */
    public static void setRegisterLastSendPhone(String phone) {
        // A null or empty phone is ignored, leaving the previously saved number in place.
        if (!TextUtils.isEmpty(phone)) {
            putString("registerLastSendPhoneKey", phone);
        }
    }

    /**
     * 获取注册页面最后一次发送验证码的时间
     *
     * @return
     */
    public static int getRegisterLastSendTime() {
        return getInt("registerLastSendTimeKey", 0);
    }

    /**
     * 保存注册页面最后一次发送验证码的时间
     *
     * @param time
     */
    public static void setRegisterLastSendTime(int time) {
        putInt("registerLastSendTimeKey", time);
    }

    /**
     * 保存是否填写邀请码
     *
     * @param boo
     */
    public static void setEnterInviteCode(boolean boo) {
        // The key takes the current account's uid; setVisitorEnterInviteCode below writes a global
        // key instead.
        putBoolean(AppContext.getInstance().getAccount().getUid() + "_enterInviteCode", boo);
    }

    /**
     * 保存是否填写邀请码
     *
     * @param boo
     */
    public static void setVisitorEnterInviteCode(boolean boo) {
        putBoolean("visitorEnterInviteCode", boo);
    }

    /**
     * 是否已获取了邀请码
     *
     * @return
     */
    public static boolean isObtainedInviteCode() {
        return getBoolean(buildObtainedInviteCodeKey(), false);
    }

    /**
     * Logged-out calls use obtainedInviteCode and logged-in calls use uid_obtainedInviteCode, so
     * the two states keep separate flags.
     */
    private static String buildObtainedInviteCodeKey() {
        Account account = AppContext.getInstance().getAccount();
        return account == null ? "obtainedInviteCode" : account.getUid() + "_obtainedInviteCode";
    }

    public static void setObtainedInviteCode(boolean obtain) {
        putBoolean(buildObtainedInviteCodeKey(), obtain);
    }

    /**
     * 最新一次邀请码
     *
     * @return
     */
    public static String getLatestInviteCode() {
        return getString(buildLatestInviteCodeKey(), "");
    }

    /**
     * Same logged-out and logged-in split as buildObtainedInviteCodeKey, so an invite code saved
     * while logged out is not returned once an account is present.
     */
    private static String buildLatestInviteCodeKey() {
        Account account = AppContext.getInstance().getAccount();
        return account == null ? "latestInviteCode" : account.getUid() + "_latestInviteCode";
    }

    public static void setLatestInviteCode(String inviteCode) {
        putString(buildLatestInviteCodeKey(), inviteCode);
    }

    /**
     * 是否有未读的下载列表
     *
     * @return
     */
    public static boolean hasUnreadDownloads() {
        // Scoped by uid; reads false when nothing is stored for this account.
        return getBoolean(AppContext.getInstance().getAccount().getUid() + "_hasUnreadDownloads", false);
    }

    public static void setHasUnreadDownloads(boolean hasUnreadDownloads) {
        putBoolean(AppContext.getInstance().getAccount().getUid() + "_hasUnreadDownloads", hasUnreadDownloads);
    }

    /**
     * 最新选择的游戏id
     */
    public static void setLatestSelectedGame(int gameId) {
        putInt(AppContext.getInstance().getAccount().getUid() + "_latestSelectedGame", gameId);
    }

    public static int getLatestSelectedGame() {
        return getInt(AppContext.getInstance().getAccount().getUid() + "_latestSelectedGame", 0);
    }

    public static void setGlLaunchTips(String id) {
        putString("gl_launch_tips", id);
    }

    public static String getGlLaunchTips() {
        return getString("gl_launch_tips", "");
    }

    public static void setHasPassword(boolean hasPassword) {
        putBoolean("has_password", hasPassword);
    }

    public static boolean hasPassword() {
        return getBoolean("has_password", false);
    }

    public static void setChannelName(String channel) {
        putString("channel_name", channel);
    }

    public static String getChannelName() {
        return getString("channel_name", "");
    }

    public static void setMeClicked(boolean clicked) {
        putBoolean("me_clicked", clicked);
    }

    public static boolean isMeClicked() {
        return getBoolean("me_clicked", false);
    }

    public static void setCosPlayNewestId(long id) {
        // The key ends in an underscore, and getCosPlayNewestId reads the same literal through the
        // one-argument getLong, returning the raw value.
        putLong("cos_play_newest_id_", id);
    }

    public static long getCosPlayNewestId() {
        return getLong("cos_play_newest_id_");
    }

    /**
     * This and the other red-point flags below read global keys and stay false until true is
     * stored under them.
     */
    public static boolean hasNewCosPlay() {
        return getBoolean("has_new_cos_play", false);
    }

    public static boolean hasVideoRedPoint() {
        return getBoolean("video_red_point", false);
    }

    public static boolean hasMyDownloadRedPoint() {
        return getBoolean("my_download_red_point", false);
    }

    /**
     * 记录本地最新的漫画id
     * @param id
     */
    public static void setComicNewestId(long id) {
        putLong("comic_newest_id", id);
    }

    public static long getComicNewestId() {
        return getLong("comic_newest_id");
    }


    /**
     * 记录本地最新的游戏id
     * @param id
     */
    public static void setGameNewestId(long id) {
        // Scoped by getAccountUid() and read back with a default of 0 for unset or negative
        // values.
        putLong(AppContext.getInstance().getAccountUid() + "_game_newest_id", id);
    }

    public static long getGameNewestId() {
        return getLong(AppContext.getInstance().getAccountUid() + "_game_newest_id",0);
    }


    public static boolean hasNewComic() {
        return getBoolean("has_new_comic", false);
    }

    public static void setComicNewestIdFromService(long id) {
        putLong("comic_newest_id_from_service", id);
    }

    public static long getComicNewestIdFromService() {
        return getLong("comic_newest_id_from_service", 0);
    }

    public static void setPrKey(String key) {
        putString("pr_key", key);
    }

    public static String getPrKey() {
        return getString("pr_key", "");
    }

    public static void setPrTime(long time) {
        putLong("pr_time", time);
    }

    public static long getPrTime() {
        return getLong("pr_time", 0);
    }

    public static void setSignInAlarm(int day) {
        // The uid is joined to sign_in_alarm with no separator, e.g. 42sign_in_alarm, so the
        // setter and getter must use the same concatenation.
        putInt(AppContext.getInstance().getAccountUid() + "sign_in_alarm", day);
    }

    public static int getSignInAlarm() {
        return getInt(AppContext.getInstance().getAccountUid() + "sign_in_alarm", 0);
    }


    public static void setComicDirect(long comicId, int direct) {
        // The key carries direct while the value is the comic id, so one comic id is kept for each
        // direct value per account: direct 1 for uid 42 writes to 42comic_direct1.
        putLong(AppContext.getInstance().getAccountUid() + "comic_direct" + direct, comicId);
    }

    public static long getComicDirect(int direct) {
        return getLong(AppContext.getInstance().getAccountUid() + "comic_direct" + direct, 0);
    }

    /**
     * 游戏入口顶部的tabTitle游戏按钮红点是否已经点击
     * @param isTitleGameRedPointClicked
     */
    public static void setTitleGameRedPointClicked(boolean isTitleGameRedPointClicked) {
        Account account = AppContext.getInstance().getAccount();
        if (account != null) {
            AppSettings.putBoolean(account.getUid() + "_isTitleGameRedPointClicked", isTitleGameRedPointClicked);
        }
    }

    /**
     * 游戏入口顶部的tabTitle游戏按钮红点是否已经点击
     * @return
     */
    public static boolean isTitleGameRedPointClicked() {
        Account account = AppContext.getInstance().getAccount();
        if (account != null) {
            return AppSettings.getBoolean(account.getUid() + "_isTitleGameRedPointClicked",false);
        }
        return false;
    }

    /**
     * 记录登录后红包状态，按位叠加
     * @param state
     */
    public static void addPostHbState(int state) {
        // Read-modify-write with bitwise OR, so flags only accumulate and none is cleared here.
        // For example, an old state of 1 plus state 2 gives 3, after which hasPostHbFlag1 and
        // hasPostHbFlag2 are both true.
        int oldState = getInt(AppContext.getInstance().getAccountUid() + "post_hb_state",0);
        int newState = oldState | state;
        putInt(AppContext.getInstance().getAccountUid() + "post_hb_state",newState);
    }

    public static boolean hasPostHbFlag1() {
        int state = getInt(AppContext.getInstance().getAccountUid() + "post_hb_state",0);
        // A nonzero AND means the FLAG_1 bit is set; with state 3, 3 & 1 = 1, so this returns
        // true.
        return (state & FLAG_1) > 0;
    }


    public static boolean hasPostHbFlag2() {
        int state = getInt(AppContext.getInstance().getAccountUid() + "post_hb_state",0);
        return (state & FLAG_2) > 0;
    }

    /**
     * 是否第一次显示app引导页
     * @return
     */
    public static boolean isFirstShowAppGuide() {
        // The key starts with the app_ver_name string resource, so each distinct version name has
        // its own flag, which reads true until setFirstShowAppGuide(false) is called under that
        // version.
        return getBoolean(AppInfoUtil.getString2(R.string.app_ver_name) + "is_first_show_app_guide", true);
    }

    /**
     * 设置是否第一次显示app引导页
     * @param isFirstShow
     */
    public static void setFirstShowAppGuide(boolean isFirstShow) {
        putBoolean(AppInfoUtil.getString2(R.string.app_ver_name) + "is_first_show_app_guide", isFirstShow);
    }

    public static boolean isMarqueeModified() {
        // Defaults to 1, so a user with nothing stored counts as modified. Storing 0 makes this
        // false, but a stored negative is replaced by the default 1 in getInt and reads as true.
        int modify = getInt("modifyMarquee" + AppContext.getInstance().getAccountUid(),1);
        return modify > 0;
    }

    /**
     * 是否修改过中奖滚动
     * @param modifyMarquee
     */
    public static void setMarqueeModified(int modifyMarquee) {
        putInt("modifyMarquee" + AppContext.getInstance().getAccountUid(),modifyMarquee);
    }

    /**
     * 预览视频外链是否开启，只有3.3.8版本读取保存的设置，其它版本总是开启
     * @return
     */
    public static boolean isPreviewVideoExternalLinkEnabled() {
        // The check is a substring match, so any version name that contains 3.3.8 takes the
        // stored-setting branch, which defaults to false.
        if (AppInfoUtil.getString2(R.string.app_ver_name).contains("3.3.8")) {
            return getBoolean(AppContext.getInstance().getAccountUid() + "preview_video_external_link",false);
        }
        return true;
    }

    /**
     * 设置预览视频外链是否开启
     * @param enable
     */
    public static void setPreviewVideoExternalLink(boolean enable) {
        putBoolean(AppContext.getInstance().getAccountUid() + "preview_video_external_link",enable);
    }

    /**
     * 保存 首次引导tip
     * @param index
     */
    public static void setGuideFlag(int index) {
        // Only ever stores true; each index gets its own global key, such as guide_flag_3.
        putBoolean("guide_flag_" + index,true);
    }

    /**
     * 首次tip引导标记
     * @param index
     * @return
     */
    public static boolean hasGuideFlag(int index) {
        return getBoolean("guide_flag_" + index, false);
    }

    /**
     * 摇一摇弹窗记录
     * @param flag
     */
    public static void setShakeDialogFlag(int flag) {
        putInt(AppContext.getInstance().getAccountUid() + "shake_dialog_flag", flag);
    }

    public static int getShakeDialogFlag() {
        // Unlike most int getters here the default is 1, so an unset or negative flag reads as 1.
        return getInt(AppContext.getInstance().getAccountUid() + "shake_dialog_flag", 1);
    }

    /**
     * 用户同意向服务器发送通讯录
     */
    public static void setAgreeSendContactsToServer(int isAgree) {
        putInt(AppContext.getInstance().getAccountUid() + "_agree_send_contacts_to_server", isAgree);
    }

    /**
     * 用户是否同意向服务器发送通讯录
     * @return
     */
    public static int getAgreeSendContactsToServer() {
        // Per-account value that reads 0 until setAgreeSendContactsToServer stores something
        // non-negative for this uid.
        return getInt(AppContext.getInstance().getAccountUid() + "_agree_send_contacts_to_server", 0);
    }
}
