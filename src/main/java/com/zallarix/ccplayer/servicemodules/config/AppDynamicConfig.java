/*
 * Holds the server-driven app configuration, read with Gson from JSON and kept as one global
 * instance plus per-game overrides nested in a map keyed by the game id as a string.
 * parseConfigAndSave merges only the keys present in a new JSON text into an existing instance,
 * then copies a fixed set of fields into a fresh instance that is handed to AppCache;
 * updateGameConfig reuses the same merge for one game's entry without saving. Callers read colors
 * through parseColor, which falls back to built-in ARGB values, and read item lists through
 * getters that turn null into empty lists. updateCurrentMeItems selects the per-game me items into
 * the mCurrent lists, getListItems filters them by account, and the nested types describe tab bar
 * entries, list entries, share texts and update content.
 */
package com.zallarix.ccplayer.servicemodules.config;

import android.graphics.Color;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.RedPoint;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.cache.AppCache;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.jiajiu.yxdm.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AppDynamicConfig implements Serializable, Cloneable {
    /**
     * ARGB fallbacks used by the color getters only when the matching string field is empty or
     * cannot be parsed; a fresh instance parses the string defaults below instead, and for the
     * title bar icon and the main tab background those strings hold different colors from these
     * ints.
     */
    private static final int DEFAULT_MAIN_TAB_BACKGROUND_COLOR = 0xff333333;
    private static final int DEFAULT_THEME_COLOR_YX = 0xff09bb07;
    private static final int DEFAULT_THEME_COLOR_GL = 0xff398DE3;
    private static final int DEFAULT_TITLE_BAR_ICON_COLOR = 0xff919191;
    private static final int DEFAULT_NAVIGATION_BG_COLOR = 0xffffffff;
    private static final int DEFAULT_TITLE_BAR_TEXT_COLOR = 0xff333333;
    /**
     * String forms stored in the color fields; parseColor rewrites the leading 0x to #, so
     * "0xff09bb07" becomes "#ff09bb07" before Color.parseColor reads it.
     */
    private static final String STRING_DEFAULT_THEME_COLOR_YX = "0xff09bb07";
    private static final String STRING_DEFAULT_THEME_COLOR_GL = "0xff398DE3";
    private static final String STRING_DEFAULT_TITLE_BAR_ICON_COLOR = "0xff333333";
    private static final String STRING_DEFAULT_NAVIGATION_BG_COLOR = "0xffffffff";
    private static final String STRING_DEFAULT_TITLE_BAR_TEXT_COLOR = "0xff333333";
    private static final String STRING_DEFAULT_MAIN_TAB_BACKGROUND_COLOR = "0xffffffff";
    /**
     * Fallback for the poll interval, also written back by getPollInterval whenever the stored
     * value is 0.
     */
    private static final int POLL_INTERVAL = 60;

    /**
     * JSON keys tested with json.has in parseConfigAndSave to decide which fields of the merge
     * target are overwritten; each must equal the serialized name of its field, or the value Gson
     * read for that field is never merged.
     */
    private static final String KEY_SHARE_ITEMS = "shareItems";
    private static final String KEY_G_ID = "gid";

    private static final String KEY_G_NAME = "gName";
    private static final String KEY_G_CODE = "gCode";
    private static final String KEY_DISCOVERY_ITEMS = "discoveryItems";
    private static final String KEY_LAUNCH_VIDEO = "launchVideo";
    private static final String KEY_POLL_INTERVAL = "pollInterval";
    private static final String KEY_SHOW_FEED_IN_DISCOVERY = "showFeedInDiscovery";
    private static final String KEY_SOCKET_ENABLED = "socketEnabled";
    private static final String KEY_VERSION = "version";
    private static final String KEY_WX_LOGIN_ENABLED = "wxloginEnabled";
    private static final String KEY_QQ_LOGIN_ENABLED = "qqLoginEnabled";
    private static final String KEY_ENABLE_ARTICLE_COMMENT = "enableArticleComment";
    private static final String KEY_NAVIGATION_BACKGROUND_COLOR = "navigationBackgroundColor";
    private static final String KEY_THEME_COLOR = "themeColor";
    private static final String KEY_THIRD_SHARE_URL = "thirdShareUrl";
    private static final String KEY_HB_NORMAL_TIPS = "hbNormalTips";
    private static final String KEY_HB_LZ_TIPS = "hbLzTips";
    private static final String KEY_ME_ITEMS = "meItems";
    private static final String KEY_ME_TAB_ITEMS = "meTabItems";
    private static final String KEY_USER_ITEMS = "userItems";
    private static final String KEY_CAN_FULL_SCREEN = "canFullScreen";
    private static final String KEY_THIRD_SHARE_INFO = "thirdShareInfo";
    private static final String KEY_IS_SUPPORT_NATIVE_PANORAMA = "isSupportNativePanorama";
    private static final long serialVersionUID = -7728948057056221018L;
    private static final String GAME_CONFIG = "gameConfig";
    private static final String HOME_TAB_CAN_CHANGE = "homeTabCanChange";
    private static final String KEY_SCREENSHOT_DIRS = "screenshotDirs";
    /**
     * Selectors for getListItems, which tests only for TYPE_DISCOVERY and treats every other value
     * as the me list.
     */
    public static int TYPE_DISCOVERY = 1;
    public static int TYPE_ME = 2;
    /**
     * isMainApp compares this against exactly 1, so the default of 1 marks the main app.
     */
    @SerializedName("isMainApp")
    private int mIsMainApp = 1;
    @SerializedName("gName")
    private String mGName;
    @SerializedName("gCode")
    private String mGCode;
    @SerializedName("gid")
    private int mGid;

    /**
     * Defaults that call AppConstants.isTestServer() are evaluated for every new instance,
     * including the ones Gson builds through the implicit no-argument constructor and the save
     * copy built in parseConfigAndSave.
     */
    @SerializedName("launchVideo")
    private String mLaunchVideo = AppConstants.isTestServer() ? "welcome.3gp" : "";
    @SerializedName("pollInterval")
    private int mPollInterval = POLL_INTERVAL;
    @SerializedName("socketEnabled")
    private int mSocketEnabled = 1;
    @SerializedName("themeColor")
    private String mThemeColor = AppConstants.isTestServer() ? STRING_DEFAULT_THEME_COLOR_YX : STRING_DEFAULT_THEME_COLOR_GL;

    @SerializedName("version")
    private String mVersion;

    /**
     * Gson reads either spelling, but parseConfigAndSave copies the value only when the JSON uses
     * wxloginEnabled.
     */
    @SerializedName(value = "wxloginEnabled",alternate = "wxLoginEnabled")
    private int mWxloginEnabled = AppConstants.isTestServer() ? 1 : 0;

    /**
     * Gson reads either spelling, but parseConfigAndSave tests only for qqLoginEnabled, so a value
     * sent as qqloginEnabled is parsed yet not merged.
     */
    @SerializedName(value = "qqloginEnabled",alternate = "qqLoginEnabled")
    private int mQQLoginEnabled = AppConstants.isTestServer() ? 1 : 0;

    /**
     * Color fields hold the raw strings; each int getter parses its string again on every call
     * through parseColor.
     */
    @SerializedName("navigationBackgroundColor")
    private String mNavigationBgColor = STRING_DEFAULT_NAVIGATION_BG_COLOR;

    @SerializedName("titleBarTextColor")
    private String mTitleBarTextColor = STRING_DEFAULT_TITLE_BAR_TEXT_COLOR;

    @SerializedName("titleBarIconColor")
    private String mTitleBarIconColor = STRING_DEFAULT_TITLE_BAR_ICON_COLOR;

    @SerializedName("mainTabBackgroundColor")
    private String mMainTabBackgroundColor = STRING_DEFAULT_MAIN_TAB_BACKGROUND_COLOR;

    @SerializedName("showFeedInDiscovery")
    private int mShowFeedInDiscovery = AppConstants.isTestServer() ? 0 : 1;
    @SerializedName("shareItems")
    private List<String> mShareItems = new ArrayList<>();
    /**
     * Grouped list: each inner list is one group of entries, and getListItems keeps this grouping
     * while filtering.
     */
    @SerializedName("discoveryItems")
    private List<List<DiscoveryItem>> mDiscoveryItems = new ArrayList<>();
    /**
     * Per-app defaults for the me page, copied into mCurrentMeItems by updateCurrentMeItems.
     */
    @SerializedName("meItems")
    private List<List<DiscoveryItem>> mDefaultMeItems = new ArrayList<>();
    /**
     * Working selection for the me page, with no serialized name; it keeps one list object that
     * setCurrentMeItems refills in place, and getListItems reads it for any type other than
     * TYPE_DISCOVERY.
     */
    private List<List<DiscoveryItem>> mCurrentMeItems = new ArrayList<>();
    @SerializedName("screenshotDirs")
    private List<String> mScreenshotDirs = new ArrayList<>();
    @SerializedName("isSupportNativePanorama")
    private int mIsSupportNativePanorama = 1;
    @SerializedName(value = "meTabItems",alternate = "meHeaderItems")
    // 我的页 顶部排序
    private List<DiscoveryItem> mDefaultMeTabItems = new ArrayList<>();
    /**
     * Runtime selection for the me page header; while it is empty, getCurrentMeTabItems returns
     * the default list instead.
     */
    private List<DiscoveryItem> mCurrentMeTabItems = new ArrayList<>();
    // 个人主页 标签排序
    @SerializedName("userItems")
    private List<DiscoveryItem> mDefaultUserTabItems = new ArrayList<>();
    /**
     * Filled only through setCurrentUserItems, which ignores null or empty input.
     */
    private List<DiscoveryItem> mCurrentUserTabItems = new ArrayList<>();

    @SerializedName("enableArticleComment")
    private int mEnableArticleComment = 1;

    @SerializedName("thirdShareUrl")
    private String mThirdShareUrl;

    @SerializedName("integrationEnabled")
    private int mIntegrationEnabled = 1;

    @SerializedName("thirdShareInfo")
    private ThirdShareInfo mThirdShareInfo = new ThirdShareInfo();

    /**
     * Per-game overrides keyed by String.valueOf(gameId); each value is a nested AppDynamicConfig
     * carrying what that game sets, and setGameConfigs merges into this map instead of replacing
     * it.
     */
    @SerializedName("gameConfig")
    private Map<String, AppDynamicConfig> mGameConfigs = new HashMap<>(5);

    @SerializedName("hbNormalTips")
    private String mHBNormalTips = "";

    @SerializedName("hbLzTips")
    private String mHBLzTips = "";
    /**
     * Gson accepts tabitems or tabItems, and parseConfigAndSave tests both spellings before
     * copying.
     */
    @SerializedName(value = "tabitems",alternate = "tabItems")
    private List<HomeTabBarItem> mDefaultTabItems = new ArrayList<>(5);
    /**
     * Runtime tab list; setCurrentTabBarItems refills it in place and then drops entries whose
     * type has no registered fragment.
     */
    private List<HomeTabBarItem> mCurrentTabBarItems = new ArrayList<>();
    @SerializedName("hasH5Process")
    private int mHasH5Process;
    @SerializedName("homeTabCanChange")
    private int mHomeTabCanChange;

    @SerializedName("canFullScreen")
    private int mCanFullScreen;
    @SerializedName("storyVoiceEnabled")
    private int mStoryVoiceEnabled = 1;
    @SerializedName("marqueeEnabled")
    private int mMaqueeEnabled = 1;

    public int getMaqueeEnabled() {
        return mMaqueeEnabled;
    }

    public void setMaqueeEnabled(int maqueeEnabled) {
        mMaqueeEnabled = maqueeEnabled;
    }

    public int getStoryVoiceEnabled() {
        return mStoryVoiceEnabled;
    }

    public void setStoryVoiceEnabled(int storyVoiceEnabled) {
        mStoryVoiceEnabled = storyVoiceEnabled;
    }

    /**
     * Merges configStr into dynamicConfig and always asks for the result to be written to
     * AppCache.
     */
    static void parseConfigAndSave(String configStr, AppDynamicConfig dynamicConfig){
        parseConfigAndSave(configStr,dynamicConfig,true);
    }

    /**
     * Merges a JSON config into dynamicConfig key by key. The text is parsed twice: org.json tells
     * which keys are present and Gson gives typed values, and only a present key overwrites the
     * target, so absent keys keep their current values rather than Gson's defaults. Example: a
     * target with poll interval 60 and a custom theme color, merged with {"pollInterval":30}, ends
     * with 30 and the same theme color, though the Gson instance holds the default theme. Any
     * exception is caught and only logged; setters that already ran stay applied.
     */
    private static void parseConfigAndSave(String configStr, AppDynamicConfig dynamicConfig, boolean needSave) {
        // An empty text with needSave clears the cached config by saving null; with needSave false
        // an empty text goes on to the parser, which rejects it, and the failure is only logged.
        if(TextUtils.isEmpty(configStr) && needSave) {
            AppCache.saveDynamicConfig(null);
        }else{
            try {
                // If this parse throws, nothing in dynamicConfig has been changed yet.
                JSONObject json = new JSONObject(configStr);
                // Gson builds a full instance whose absent fields carry the initializer defaults;
                // those defaults never leak into the target, because every copy below is guarded
                // by json.has.
                AppDynamicConfig newDynamicConfig = new Gson().fromJson(configStr,AppDynamicConfig.class);

                // Separate object for saving, built after the merge; the lists copied into it are
                // the same list objects the target holds.
                AppDynamicConfig tempConfig = new AppDynamicConfig();
                // An empty gName is stored as is and later replaced by the app name when getGName
                // is read.
                if (json.has(KEY_G_NAME)) {
                    dynamicConfig.setGName(newDynamicConfig.getGName());
                }
                if (json.has(KEY_G_CODE)) {
                    dynamicConfig.setGCode(newDynamicConfig.getGCode());
                }
                // setGid ignores 0, so gid 0 in the JSON leaves the existing id in place.
                if (json.has(KEY_G_ID)) {
                    dynamicConfig.setGid(newDynamicConfig.getGid());
                }
                // For lists read through lazily creating getters, a JSON null reaches the setter
                // as an empty list, because the getter on newDynamicConfig replaces null before
                // returning.
                if (json.has(KEY_DISCOVERY_ITEMS)) {
                    dynamicConfig.setDiscoveryItems(newDynamicConfig.getDiscoveryItems());
                }
                if(json.has(KEY_ME_ITEMS)){
                    dynamicConfig.setDefaultMeItems(newDynamicConfig.getDefaultMeItems());
                }
                if (json.has(KEY_LAUNCH_VIDEO)) {
                    dynamicConfig.setLaunchVideo(newDynamicConfig.getLaunchVideo());
                }

                if (json.has(KEY_NAVIGATION_BACKGROUND_COLOR)) {
                    dynamicConfig.setNavigationBgColorStr(newDynamicConfig.getNavigationBgColorStr());
                }

                // The value passes through getPollInterval, so 0 in the JSON is stored as 60.
                if (json.has(KEY_POLL_INTERVAL)) {
                    dynamicConfig.setPollInterval(newDynamicConfig.getPollInterval());
                }
                if (json.has(KEY_SHARE_ITEMS)) {
                    dynamicConfig.setShareItems(newDynamicConfig.getShareItems());
                }

                if (json.has(KEY_SHOW_FEED_IN_DISCOVERY)) {
                    dynamicConfig.setShowFeedInDiscovery(newDynamicConfig.getShowFeedInDiscovery());
                }

                if (json.has(KEY_SOCKET_ENABLED)) {
                    dynamicConfig.setSocketEnabled(newDynamicConfig.getSocketEnabled());
                }

                if (json.has(KEY_THEME_COLOR)) {
                    dynamicConfig.setThemeColorStr(newDynamicConfig.getThemeColorStr());
                }
                if (json.has(KEY_VERSION)) {
                    dynamicConfig.setVersion(newDynamicConfig.getVersion());
                }
                if (json.has(KEY_WX_LOGIN_ENABLED)) {
                    dynamicConfig.setWxloginEnabled(newDynamicConfig.getWxloginEnabled());
                }
                if(json.has(KEY_QQ_LOGIN_ENABLED)){
                    dynamicConfig.setQQLoginEnabled(newDynamicConfig.getQQLoginEnabled());
                }

                if(json.has(KEY_ENABLE_ARTICLE_COMMENT)){
                    dynamicConfig.setEnableArticleComment(newDynamicConfig.getEnableArticleComment());
                }
                if(json.has(KEY_THIRD_SHARE_URL)){
                    dynamicConfig.setThirdShareUrl(newDynamicConfig.getThirdShareUrl());
                }

                // Only meTabItems is tested, so a list that Gson read under meHeaderItems is not
                // merged.
                if(json.has(KEY_ME_TAB_ITEMS)){
                    dynamicConfig.setDefaultMeTabItems(newDynamicConfig.getDefaultMeTabItems());
                }
                // Replaces the whole share-text object; texts missing from the JSON keep the class
                // constants from the field initializers, and empty ones are replaced by the
                // getters when read.
                if(json.has(KEY_THIRD_SHARE_INFO)){
                    dynamicConfig.setThirdShareInfo(newDynamicConfig.getThirdShareInfo());
                }
                if(json.has(KEY_CAN_FULL_SCREEN)){
                    dynamicConfig.setCanFullScreen(newDynamicConfig.getCanFullScreen());
                }
                if(json.has("tabItems") || json.has("tabitems")) {
                    dynamicConfig.setDefaultTabItems(newDynamicConfig.getDefaultTabItems());
                }
                // Merged with putAll rather than replaced, so game entries absent from this JSON
                // survive and an empty map changes nothing.
                if(json.has(GAME_CONFIG)) {
                    dynamicConfig.setGameConfigs(newDynamicConfig.getGameConfigs());
                }
                if(json.has(KEY_USER_ITEMS)){
                    dynamicConfig.setDefaultUserTabItems(newDynamicConfig.getDefaultUserTabItems());
                }

                if(json.has(HOME_TAB_CAN_CHANGE)){
                    dynamicConfig.setHomeTabCanChange(newDynamicConfig.getHomeTabCanChange());
                }
                if(json.has(KEY_HB_LZ_TIPS)){
                    dynamicConfig.setHBLzTips(newDynamicConfig.getHBLzTips());
                }
                if(json.has(KEY_HB_NORMAL_TIPS)){
                    dynamicConfig.setHBNormalTips(newDynamicConfig.getHBNormalTips());
                }
                if(json.has(KEY_SCREENSHOT_DIRS)) {
                    dynamicConfig.setScreenshotDirs(newDynamicConfig.getScreenshotDirs());
                }
                if(json.has(KEY_IS_SUPPORT_NATIVE_PANORAMA)){
                    dynamicConfig.setIsSupportNativePanorama(newDynamicConfig.getIsSupportNativePanorama());
                }
                if(json.has("integrationEnabled")){
                    dynamicConfig.setIntegrationEnabled(newDynamicConfig.getIntegrationEnabled());
                }
                if(json.has("isMainApp")){
                    dynamicConfig.setIsMainApp(newDynamicConfig.getIsMainApp());
                }
                if(json.has("storyVoiceEnabled")){
                    dynamicConfig.setStoryVoiceEnabled(newDynamicConfig.getStoryVoiceEnabled());
                }
                if(json.has("marqueeEnabled")){
                    dynamicConfig.setMaqueeEnabled(newDynamicConfig.getMaqueeEnabled());
                }

                // copyWithRealTimeFields covers a fixed subset, so fields it does not copy, such
                // as the QQ login flag, share info, full-screen flag, tab items and integration
                // flag, reach the cache with the defaults of a new instance.
                tempConfig.copyWithRealTimeFields(dynamicConfig);

                // needSave is false for per-game merges from updateGameConfig, which change only
                // the in-memory entry.
                if(needSave)
                    AppCache.saveDynamicConfig(tempConfig);
            } catch (Exception err) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack(AppConfigManager.TAG, err);
                }
            }
        }
    }

    /**
     * Converts a color string to an ARGB int. A leading 0x becomes #, the prefix Color.parseColor
     * reads, so "0xff398DE3" becomes "#ff398DE3" and yields 0xff398DE3. Empty input returns
     * defaultColor silently; a string that Color.parseColor rejects, such as "0xzz", also returns
     * defaultColor but logs a warning.
     */
    private static int parseColor(String data, int defaultColor) {
        int color = defaultColor;
        if(!TextUtils.isEmpty(data)) {
            String tempData = data;
            if (tempData.startsWith("0x")) {
                tempData = '#' + tempData.substring(2);
            }
            try {
                color = Color.parseColor(tempData);
            }catch (Exception err){
                AppLogger.warn(AppConfigManager.TAG, "颜色" + data + "格式出错，请重新配置");
            }
        }
        return color;
    }

    public int getIsMainApp() {
        return mIsMainApp;
    }

    public void setIsMainApp(int isMainApp) {
        mIsMainApp = isMainApp;
    }

    int getIsSupportNativePanorama() {
        return mIsSupportNativePanorama;
    }

    public void setIsSupportNativePanorama(int isSupportNativePanorama) {
        mIsSupportNativePanorama = isSupportNativePanorama;
    }

    /**
     * Unlike the other list getters, this returns the field as stored, which is null if Gson read
     * an explicit JSON null.
     */
    List<String> getScreenshotDirs() {
        return mScreenshotDirs;
    }

    public void setScreenshotDirs(List<String> screenshotDirs) {
        mScreenshotDirs = screenshotDirs;
    }

    /**
     * Replaces a null list, as Gson leaves after an explicit JSON null, with an empty one and
     * keeps it in the field, so callers never receive null.
     */
    List<List<DiscoveryItem>> getDefaultMeItems() {
        if (mDefaultMeItems == null) {
            mDefaultMeItems = new ArrayList<>(5);
        }
        return mDefaultMeItems;
    }

    void setDefaultMeItems(List<List<DiscoveryItem>> defaultMeItems) {
        mDefaultMeItems = defaultMeItems;
    }

    /**
     * Returns the default list object itself, not a copy, while no current selection has been set.
     */
    List<DiscoveryItem> getCurrentMeTabItems() {
        return mCurrentMeTabItems.isEmpty() ? getDefaultMeTabItems() : mCurrentMeTabItems;
    }

    /**
     * Null or empty input is ignored and the previous selection stays; otherwise the contents are
     * replaced in place, so the field keeps the same list object.
     */
    void setCurrentMeTabItems(List<DiscoveryItem> currentMeTabItems) {
        if(currentMeTabItems!=null && !currentMeTabItems.isEmpty()) {
            mCurrentMeTabItems.clear();
            this.mCurrentMeTabItems.addAll(currentMeTabItems);
        }
    }

    List<DiscoveryItem> getDefaultMeTabItems() {
        if (mDefaultMeTabItems == null) {
            mDefaultMeTabItems = new ArrayList<>(5);
        }
        return mDefaultMeTabItems;
    }

    private void setDefaultMeTabItems(List<DiscoveryItem> defaultMeTabItems) {
        mDefaultMeTabItems = defaultMeTabItems;
    }

    /**
     * Null is replaced by a new empty list that is stored, like the other lazily creating list
     * getters.
     */
    List<DiscoveryItem> getDefaultUserTabItems() {
        if (mDefaultUserTabItems == null) {
            mDefaultUserTabItems = new ArrayList<>(4);
        }
        return mDefaultUserTabItems;
    }

    private void setDefaultUserTabItems(List<DiscoveryItem> defaultUserTabItems) {
        mDefaultUserTabItems = defaultUserTabItems;
    }

    int getHasH5Process() {
        return mHasH5Process;
    }

    String getHBNormalTips() {
        return mHBNormalTips;
    }

    private void setHBNormalTips(String HBNormalTips) {
        mHBNormalTips = HBNormalTips;
    }

    String getHBLzTips() {
        return mHBLzTips;
    }

    private void setHBLzTips(String HBLzTips) {
        mHBLzTips = HBLzTips;
    }

    int getHomeTabCanChange() {
        return mHomeTabCanChange;
    }

    private void setHomeTabCanChange(int homeTabCanChange) {
        mHomeTabCanChange = homeTabCanChange;
    }

    private Map<String, AppDynamicConfig> getGameConfigs() {
        if(mGameConfigs == null) {
            mGameConfigs = new HashMap<>(5);
        }
        return mGameConfigs;
    }

    /**
     * Entries with an existing game id replace the old nested config and other entries are kept;
     * an empty argument does nothing. Every caller shown passes a getGameConfigs() result, which
     * is never null.
     */
    private void setGameConfigs(Map<String, AppDynamicConfig> gameConfigs) {
        if(gameConfigs.size() != 0)
            mGameConfigs.putAll(gameConfigs);
    }

    /**
     * True only for exactly 1; 0, 2 or any other value counts as not the main app.
     */
    boolean isMainApp() {
        return mIsMainApp == 1;
    }

    int getCanFullScreen() {
        return mCanFullScreen;
    }

    private void setCanFullScreen(int canFullScreen) {
        mCanFullScreen = canFullScreen;
    }

    String getThirdShareUrl() {
        return mThirdShareUrl;
    }

    private void setThirdShareUrl(String thirdShareUrl) {
        mThirdShareUrl = thirdShareUrl;
    }

    int getQQLoginEnabled() {
        return mQQLoginEnabled;
    }

    private void setQQLoginEnabled(int QQLoginEnabled) {
        mQQLoginEnabled = QQLoginEnabled;
    }

    List<HomeTabBarItem> getDefaultTabItems() {
        if(mDefaultTabItems == null)
            mDefaultTabItems = new ArrayList<>(5);
        return mDefaultTabItems;
    }

    private void setDefaultTabItems(List<HomeTabBarItem> defaultTabItems) {
        mDefaultTabItems = defaultTabItems;
    }

    List<HomeTabBarItem> getCurrentTabBarItems() {
        return mCurrentTabBarItems;
    }

    /**
     * Unlike the me-item setters, an empty list is accepted and clears the tabs. After copying,
     * both the current and the default tab lists are pruned of types without a registered
     * fragment.
     */
    void setCurrentTabBarItems(List<HomeTabBarItem> mCurrentTabBarItems) {
        if(mCurrentTabBarItems!=null) {
            this.mCurrentTabBarItems.clear();
            this.mCurrentTabBarItems.addAll(mCurrentTabBarItems);
            checkTabItemsValidation();
        }
    }

    /**
     * Substitutes the app_name string resource when no name is set and stores it, so later reads
     * and copies see that value.
     */
    public String getGName() {
        if(TextUtils.isEmpty(mGName))
            mGName = AppInfoUtil.getString2(R.string.app_name);
        return mGName;
    }

    private void setGName(String GName) {
        mGName = GName;
    }

    String getGCode() {
        return mGCode;
    }

    private void setGCode(String GCode) {
        mGCode = GCode;
    }

    public int getGid() {
        return mGid;
    }

    /**
     * 0 is ignored, so an id once set cannot be cleared through this setter.
     */
    public void setGid(int gid) {
        if(gid != 0)
            this.mGid = gid;
    }

    String getLaunchVideo() {
        return mLaunchVideo;
    }

    private void setLaunchVideo(String launchVideo) {
        mLaunchVideo = launchVideo;
    }

    int getSocketEnabled() {
        return mSocketEnabled;
    }

    private void setSocketEnabled(int socketEnabled) {
        mSocketEnabled = socketEnabled;
    }

    List<String> getShareItems() {
        if (mShareItems == null) {
            mShareItems = new ArrayList<>(5);
        }
        return mShareItems;
    }

    void setShareItems(List<String> shareItems) {
        mShareItems = shareItems;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String version) {
        mVersion = version;
    }

    /**
     * Parses the stored string on each call; the fallback follows the same test-server switch as
     * the field's default string.
     */
    public int getThemeColor() {
        int defaultValue = AppConstants.isTestServer() ? DEFAULT_THEME_COLOR_YX : DEFAULT_THEME_COLOR_GL;
        return parseColor(mThemeColor, defaultValue);
    }

    ThirdShareInfo getThirdShareInfo() {
        return mThirdShareInfo;
    }

    private void setThirdShareInfo(ThirdShareInfo thirdShareInfo) {
        mThirdShareInfo = thirdShareInfo;
    }

    int getIntegrationEnabled() {
        return mIntegrationEnabled;
    }

    private void setIntegrationEnabled(int integrationEnabled) {
        mIntegrationEnabled = integrationEnabled;
    }

    int getNavigationBgColor() {
        return parseColor(mNavigationBgColor, DEFAULT_NAVIGATION_BG_COLOR);
    }

    int getTitleBarTextColor(){
        return parseColor(mTitleBarTextColor, DEFAULT_TITLE_BAR_TEXT_COLOR);
    }

    /**
     * A fresh instance resolves this from its string default 0xff333333; the int 0xff919191 is
     * used only for an empty or unparsable value.
     */
    int getTitleBarIconColor() {
        return parseColor(mTitleBarIconColor, DEFAULT_TITLE_BAR_ICON_COLOR);
    }

    /**
     * A fresh instance resolves this from its string default 0xffffffff; the int 0xff333333 is
     * used only for an empty or unparsable value.
     */
    int getDefaultMainTabBackgroundColor() {
        return parseColor(mMainTabBackgroundColor, DEFAULT_MAIN_TAB_BACKGROUND_COLOR);
    }

    /**
     * A stored 0 counts as unset and is replaced by 60 in the field before returning.
     */
    int getPollInterval() {
        if (mPollInterval == 0) {
            mPollInterval = POLL_INTERVAL;
        }
        return mPollInterval;
    }

    private void setPollInterval(int pollInterval) {
        mPollInterval = pollInterval;
    }

    int getWxloginEnabled() {
        return mWxloginEnabled;
    }

    private void setWxloginEnabled(int wxloginEnabled) {
        mWxloginEnabled = wxloginEnabled;
    }

    List<List<DiscoveryItem>> getDiscoveryItems() {
        if (mDiscoveryItems == null) {
            mDiscoveryItems = new ArrayList<>();
        }
        return mDiscoveryItems;
    }

    void setDiscoveryItems(List<List<DiscoveryItem>> currentItems) {
        mDiscoveryItems = currentItems;
    }

    int getShowFeedInDiscovery() {
        return mShowFeedInDiscovery;
    }

    private void setShowFeedInDiscovery(int showFeedInDiscovery) {
        mShowFeedInDiscovery = showFeedInDiscovery;
    }


    private String getThemeColorStr() {
        return mThemeColor;
    }

    private void setThemeColorStr(String themeColor) {
        this.mThemeColor = themeColor;
    }

    private String getNavigationBgColorStr() {
        return mNavigationBgColor;
    }

    private void setNavigationBgColorStr(String navigationBgColor) {
        mNavigationBgColor = navigationBgColor;
    }

    /**
     * Copies the merged fields from dynamicConfig into this instance. Lists are taken over by
     * reference, not duplicated, and values pass through the getters, so an empty name becomes the
     * app name and a 0 poll interval becomes 60 in the copy. The game map is merged into this
     * instance's own map, whose nested configs are the same objects as in the source.
     */
    private void copyWithRealTimeFields(AppDynamicConfig dynamicConfig) {
        setDiscoveryItems(dynamicConfig.getDiscoveryItems());
        setDefaultMeItems(dynamicConfig.getDefaultMeItems());
        setDefaultMeTabItems(dynamicConfig.getDefaultMeTabItems());
        setGameConfigs(dynamicConfig.getGameConfigs());
        setGCode(dynamicConfig.getGCode());
        // Through setGid, a 0 id leaves this instance's id as it was.
        setGid(dynamicConfig.getGid());
        setLaunchVideo(dynamicConfig.getLaunchVideo());
        setGName(dynamicConfig.getGName());
        setPollInterval(dynamicConfig.getPollInterval());
        setShareItems(dynamicConfig.getShareItems());
        setShowFeedInDiscovery(dynamicConfig.getShowFeedInDiscovery());
        setSocketEnabled(dynamicConfig.getSocketEnabled());
        setVersion(dynamicConfig.getVersion());
        setWxloginEnabled(dynamicConfig.getWxloginEnabled());
        setThemeColorStr(dynamicConfig.getThemeColorStr());
        setNavigationBgColorStr(dynamicConfig.getNavigationBgColorStr());
        setEnableArticleComment(dynamicConfig.getEnableArticleComment());
        setThirdShareUrl(dynamicConfig.getThirdShareUrl());
        setDefaultUserTabItems(dynamicConfig.getDefaultUserTabItems());
        setHomeTabCanChange(dynamicConfig.getHomeTabCanChange());
        setHBLzTips(dynamicConfig.getHBLzTips());
        setHBNormalTips(dynamicConfig.getHBNormalTips());
        setScreenshotDirs(dynamicConfig.getScreenshotDirs());
        setIsSupportNativePanorama(dynamicConfig.getIsSupportNativePanorama());
        setIsMainApp(dynamicConfig.getIsMainApp());
        setStoryVoiceEnabled(dynamicConfig.getStoryVoiceEnabled());
        setMaqueeEnabled(dynamicConfig.getMaqueeEnabled());
    }

    /**
     * Returns a filtered copy of the discovery list for TYPE_DISCOVERY, or of the current me list
     * for any other type. Entries typed kol are dropped unless account.isKol() is true, and groups
     * left empty are omitted, so for such an account [[kol, gift], [kol]] becomes [[gift]]. Outer
     * and inner lists are new; the items are shared with the stored lists.
     */
    public List<List<DiscoveryItem>> getListItems(int itemType) {
        List<List<DiscoveryItem>> filterItems = new ArrayList<>(1);
        // Read once per call; it is dereferenced for every entry, so it must be non-null whenever
        // a group has entries.
        Account account = AppContext.getInstance().getAccount();
        List<List<DiscoveryItem>> currentItems = itemType == TYPE_DISCOVERY ? mDiscoveryItems : mCurrentMeItems;
        if (currentItems != null) {
            int size = currentItems.size();
            for (int outIndex = 0; outIndex < size; outIndex++) {
                List<DiscoveryItem> items = currentItems.get(outIndex);
                int innerSize = items.size();
                List<DiscoveryItem> childItems = new ArrayList<>(innerSize);
                for (int innerIndex = 0; innerIndex < innerSize; innerIndex++) {
                    DiscoveryItem item = items.get(innerIndex);
                    if (account.isKol() || !TextUtils.equals(item.getType(), "kol")) {
                        childItems.add(item);
                    }
                }
                if (childItems.size() > 0) {
                    filterItems.add(childItems);
                }
            }
        }

        return filterItems;
    }

    /**
     * Returns the live list, so changes by the caller alter the stored selection.
     */
    List<List<DiscoveryItem>> getCurrentMeItems() {
        return mCurrentMeItems;
    }

    /**
     * Ignores null or empty input; the groups are copied into the existing list, so the outer
     * lists stay separate while the inner groups are shared with the source.
     */
    void setCurrentMeItems(List<List<DiscoveryItem>> currentMeItems) {
        if(currentMeItems!=null && !currentMeItems.isEmpty()) {
            mCurrentMeItems.clear();
            this.mCurrentMeItems.addAll(currentMeItems);
        }
    }

    /**
     * Same in-place rule: null or empty input keeps the previous user tab selection.
     */
    void setCurrentUserItems(List<DiscoveryItem> currentUserItems) {
        if(currentUserItems!=null && !currentUserItems.isEmpty()) {
            mCurrentUserTabItems.clear();
            mCurrentUserTabItems.addAll(currentUserItems);
        }
    }

    List<DiscoveryItem> getCurrentUserTabItems() {
        return mCurrentUserTabItems;
    }

    /**
     * Updates the nested config for one game from a JSON text. Empty text removes the entry. If
     * the JSON wraps its data in a gameConfig key, that value is used instead: {} resets an
     * existing entry from the same game's entry in AppConfigManager's default config, and an empty
     * value removes the entry. Otherwise the entry is created if missing and merged key by key
     * without saving. Example: gameId 7 with {"gameConfig":{"pollInterval":30}} leaves the entry
     * under "7" with poll interval 30 and its other fields unchanged.
     */
    void updateGameConfig(int gameId,String gameConfigJson) {
        Map<String, AppDynamicConfig> gameConfigs = mGameConfigs;
        if(TextUtils.isEmpty(gameConfigJson)) {
            gameConfigs.remove(String.valueOf(gameId));
        }else{
            try{
                AppDynamicConfig gameConfig = gameConfigs.get(String.valueOf(gameId));
                JSONObject json = new JSONObject(gameConfigJson);
                if(json.has(GAME_CONFIG)){
                    // optString turns a nested object back into its JSON text, which is why an
                    // empty object compares equal to "{}".
                    gameConfigJson = json.optString(GAME_CONFIG);
                    if("{}".equals(gameConfigJson)) {
                        if(gameConfig != null) {
                            AppDynamicConfig globalGameCfg = AppConfigManager.getInstance().getDefaultConfig();
                            AppDynamicConfig realShowGameConfig = globalGameCfg.getGameConfigs().get(String.valueOf(gameId));
                            // updateConfigByConfig ignores a null source and copies only non-empty
                            // lists, so the reset restores lists but leaves scalar fields as they
                            // are.
                            gameConfig.updateConfigByConfig(realShowGameConfig);
                        }
                        // Returns even when no entry exists, so {} never creates one.
                        return;
                    }
                    if(TextUtils.isEmpty(gameConfigJson)) {
                        gameConfigs.remove(String.valueOf(gameId));
                        return;
                    }
                }
                // Keyed by the decimal string of gameId, the same form every lookup in this class
                // uses.
                if(gameConfig == null) {
                    gameConfig = new AppDynamicConfig();
                    gameConfigs.put(String.valueOf(gameId),gameConfig);
                }
                gameConfig.updateGameConfig(gameConfigJson);
            }catch (Exception err){
                if(AppLogger.isDebugEnabled()) {
                    AppLogger.debugWithStack(AppConfigManager.TAG, err);
                }
            }
        }
    }

    /**
     * Merges into this nested instance with needSave false, so AppCache is not touched.
     */
    private void updateGameConfig(String gameConfigJson) {
        parseConfigAndSave(gameConfigJson,this,false);
    }

    /**
     * True only when the stored flag is exactly 1.
     */
    boolean enableArticleComment() {
        return mEnableArticleComment == 1;
    }

    private int getEnableArticleComment() {
        return mEnableArticleComment;
    }

    private void setEnableArticleComment(int enableArticleComment) {
        this.mEnableArticleComment = enableArticleComment;
    }

    /**
     * True when any discovery entry or any current me entry has type setting.
     */
    boolean hasSetting() {
        return hasSetting(mDiscoveryItems) || hasSetting(mCurrentMeItems);
    }

    private boolean hasSetting(List<List<DiscoveryItem>> homeFollowItems){
        boolean hasSetting = false;
        if(homeFollowItems != null) {
            int size = homeFollowItems.size();
            for (int outIndex = 0; outIndex < size; outIndex++) {
                List<DiscoveryItem> items = homeFollowItems.get(outIndex);
                int innerSize = items.size();
                for (int innerIndex = 0; innerIndex < innerSize; innerIndex++) {
                    DiscoveryItem item = items.get(innerIndex);
                    if (TextUtils.equals("setting", item.getType())) {
                        hasSetting = true;
                        // The break leaves only the inner loop; the result is already true, so the
                        // remaining groups cannot change it.
                        break;
                    }
                }
            }
        }
        return hasSetting;
    }

    /**
     * Prunes the current list first and then the default list, each in place.
     */
    void checkTabItemsValidation() {
        checkTabItemsValidation(mCurrentTabBarItems);
        checkTabItemsValidation(mDefaultTabItems);
    }

    /**
     * Removes, in place, every tab whose type is neither a key of AppConfigManager's tab fragment
     * map nor sendpost. The index advances only when an entry is kept, because a removal shifts
     * the next entry into the same slot; with types [a, x, b] and only a and b registered, x is
     * removed and the list ends as [a, b].
     */
    private void checkTabItemsValidation(List<HomeTabBarItem> tabBarItems) {
        ArrayMap<String, Class> fragmentClasses = AppConfigManager.getInstance().getTabFragments();
        int index = 0;
        while (index < tabBarItems.size()){
            if(fragmentClasses.containsKey(tabBarItems.get(index).getType()) || TextUtils.equals(tabBarItems.get(index).getType(),"sendpost")){
                index++;
            }else {
                tabBarItems.remove(index);
            }
        }
    }

    /**
     * Global defaults when AppConfigManager reports that home tabs cannot change; otherwise the
     * game's own non-empty default tabs, falling back to the global defaults. The stored list is
     * returned, not a copy.
     */
    List<HomeTabBarItem> getHomeTabItemsBy(int gameId) {
        List<HomeTabBarItem> showTabBarItems;
        if(!AppConfigManager.getInstance().isHomeTabCanChange()) {
            showTabBarItems = getDefaultTabItems();
        }else {
            AppDynamicConfig gameConfig = mGameConfigs.get(String.valueOf(gameId));
            if (gameConfig!=null && gameConfig.getDefaultTabItems().size() != 0) {
                showTabBarItems = gameConfig.getDefaultTabItems();
            } else {
                showTabBarItems = getDefaultTabItems();
            }
        }
        return showTabBarItems;
    }

    /**
     * Selects the me items for a game in two steps: global defaults first, then the game's
     * defaults on top. Because the setters ignore empty lists, a game without its own items keeps
     * the global ones, and a game with items replaces them completely rather than merging; if the
     * global defaults are empty too, the previous selection stays.
     */
    void updateCurrentMeItems(int gameId) {
        setCurrentMeItems(getDefaultMeItems());
        setCurrentMeTabItems(getDefaultMeTabItems());
        AppDynamicConfig gameConfig = mGameConfigs.get(String.valueOf(gameId));
        if(gameConfig != null) {
            setCurrentMeItems(gameConfig.getDefaultMeItems());
            setCurrentMeTabItems(gameConfig.getDefaultMeTabItems());
        }
    }

    /**
     * Starts from the shallow super.clone() and gives the clone fresh outer lists for the tab,
     * discovery and me lists, so adding or removing entries in the clone leaves this object alone.
     * Inner groups and items are still shared, and so are the share items, screenshot dirs, user
     * tab lists, share info and game config map.
     */
    @Override
    public AppDynamicConfig clone() throws CloneNotSupportedException {
        AppDynamicConfig dynamicConfig = (AppDynamicConfig) super.clone();
        List<List<DiscoveryItem>> tempMeItems;
        List<List<DiscoveryItem>> tempFollowItems;
        List<DiscoveryItem> tempHomeMeNavItems;
        List<DiscoveryItem> tempHomeFollowNavItems;
        List<HomeTabBarItem> tempDefaultTabItems = new ArrayList<>(dynamicConfig.getDefaultTabItems().size());
        tempDefaultTabItems.addAll(dynamicConfig.getDefaultTabItems());
        dynamicConfig.setDefaultTabItems(tempDefaultTabItems);
        List<HomeTabBarItem> tempTabBarItems = new ArrayList<>(mCurrentTabBarItems.size());
        tempTabBarItems.addAll(mCurrentTabBarItems);
        // setCurrentTabBarItems copies into the list that mCurrentTabBarItems already points to,
        // which super.clone() shares with this object, so the clone gets its own list first.
        dynamicConfig.mCurrentTabBarItems = new ArrayList<>();
        // The clone's default tab list was replaced two steps earlier, so the pruning done by this
        // setter touches only the clone's copies and not this object's lists.
        dynamicConfig.setCurrentTabBarItems(tempTabBarItems);
        tempMeItems = new ArrayList<>(dynamicConfig.getDefaultMeItems().size());
        tempMeItems.addAll(dynamicConfig.getDefaultMeItems());
        dynamicConfig.setDefaultMeItems(tempMeItems);
        // getCurrentMeItems still returns the list shared with this object here, so it is read
        // before the clone gets its own list.
        tempMeItems = new ArrayList<>(dynamicConfig.getCurrentMeItems().size());
        tempMeItems.addAll(dynamicConfig.getCurrentMeItems());
        dynamicConfig.mCurrentMeItems = new ArrayList<>();
        dynamicConfig.setCurrentMeItems(tempMeItems);
        tempFollowItems = new ArrayList<>(dynamicConfig.getDiscoveryItems().size());
        tempFollowItems.addAll(dynamicConfig.getDiscoveryItems());
        dynamicConfig.setDiscoveryItems(tempFollowItems);
        // getCurrentMeTabItems falls back to the defaults when the current list is empty, so in
        // that case the clone's current me tabs start as a copy of the default tabs.
        tempHomeMeNavItems = new ArrayList<>(dynamicConfig.getCurrentMeTabItems().size());
        tempHomeMeNavItems.addAll(dynamicConfig.getCurrentMeTabItems());
        dynamicConfig.mCurrentMeTabItems = new ArrayList<>();
        dynamicConfig.setCurrentMeTabItems(tempHomeMeNavItems);
        tempHomeFollowNavItems = new ArrayList<>(dynamicConfig.getDefaultMeTabItems().size());
        tempHomeFollowNavItems.addAll(dynamicConfig.getDefaultMeTabItems());
        dynamicConfig.setDefaultMeTabItems(tempHomeFollowNavItems);
        return dynamicConfig;
    }

    /**
     * Copies each list from newDynamicConfig only when it is non-empty, so an empty list in the
     * source never clears this one, and game configs are merged by key. References are taken over,
     * not copied, and scalar fields are never touched. A null source is ignored.
     */
    void updateConfigByConfig(AppDynamicConfig newDynamicConfig) {
        if(newDynamicConfig!=null) {
            if(!newDynamicConfig.getDefaultTabItems().isEmpty()) {
                setDefaultTabItems(newDynamicConfig.getDefaultTabItems());
            }
            if(!newDynamicConfig.getDiscoveryItems().isEmpty()) {
                setDiscoveryItems(newDynamicConfig.getDiscoveryItems());
            }
            if(!newDynamicConfig.getDefaultMeItems().isEmpty()) {
                setDefaultMeItems(newDynamicConfig.getDefaultMeItems());
            }
            if(!newDynamicConfig.getShareItems().isEmpty()) {
                setShareItems(newDynamicConfig.getShareItems());
            }
            if(!newDynamicConfig.getDefaultMeTabItems().isEmpty()) {
                setDefaultMeTabItems(newDynamicConfig.getDefaultMeTabItems());
            }
            if(!newDynamicConfig.getGameConfigs().isEmpty()) {
                setGameConfigs(newDynamicConfig.getGameConfigs());
            }
            if(!newDynamicConfig.getDefaultUserTabItems().isEmpty()) {
                setDefaultUserTabItems(newDynamicConfig.getDefaultUserTabItems());
            }
        }
    }

    /**
     * Blanks the image strings of the default tabs and the default me entries, after which
     * DiscoveryItem.getNormalImage falls back to the built-in drawable for a mapped type. Cached
     * PicUrl objects are not rebuilt, so this takes effect on an item only if it runs before that
     * item's pic getter is first called.
     */
    public void initImageUrls() {
        List<HomeTabBarItem> tabBarItems = mDefaultTabItems;

        if(tabBarItems != null) {
            for (int index = 0; index < tabBarItems.size(); index++) {
                tabBarItems.get(index).setNormalImage("");
                tabBarItems.get(index).setSelectedImage("");
            }
        }
        if(mDefaultMeItems != null) {
            List<List<DiscoveryItem>> defaultMeItems = mDefaultMeItems;

            for(int index = 0 ;index<defaultMeItems.size();index++) {
                List<DiscoveryItem> meItems = defaultMeItems.get(index);
                // Null groups are skipped.
                if(meItems == null)
                    continue;
                for(int innerIndex = 0; innerIndex < meItems.size(); innerIndex++) {
                    DiscoveryItem item = meItems.get(innerIndex);
                    item.setNormalImage("");
                }
            }
        }
    }


    /**
     * Detail payload attached to a DiscoveryItem, which falls back to its url and version when its
     * own are empty. Version starts as an empty string; the other fields stay null unless set.
     */
    public static class Content implements Serializable {
        private static final long serialVersionUID = 5060843582622488267L;
        @SerializedName("version")
        private String mVersion = "";
        @SerializedName("url")
        private String mUrl;
        @SerializedName("alert")
        private String mAlert;
        @SerializedName("title")
        private String mTitle;
        @SerializedName("detail")
        private String mDetail;

        public String getVersion() {
            return mVersion;
        }

        public String getUrl() {
            return mUrl;
        }

        public String getAlert() {
            return mAlert;
        }

        public void setAlert(String alert) {
            mAlert = alert;
        }

        public String getTitle() {
            return mTitle;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        public String getDetail() {
            return mDetail;
        }

        public void setDetail(String detail) {
            mDetail = detail;
        }
    }

    public static class ThirdShareInfo implements Serializable{

        private static final String SHARE_TITLE_FOR_VISITOR = "邀请你加入《游信》";
        private static final String SHARE_TITLE_FOR_LOGIN_USER = TextUtils.isEmpty(AppContext.getInstance().getAccount().getNickname()) ? SHARE_TITLE_FOR_VISITOR : "我是@nickname, 邀请你加入《游信》";
        private static final String SHARE_DESC_FOR_VISITOR = "这里有专业的游戏攻略，有大神交流玩法和趣事，帮助你进阶，带你找到组织！";
        private static final String SHARE_DESC_FOR_LOGIN_USER = "这里有专业的游戏攻略，有大神交流玩法和趣事，帮助你进阶。我的游信号：@account，加我为好友，带你找到组织！";
        private static final String NICKNAME = "@nickname";
        private static final String ACCOUNT = "@account";
        private static final long serialVersionUID = -2854839862717804899L;
        @SerializedName("shareTitleForLoginUser")
        private String mShareTitleForLoginUser = SHARE_TITLE_FOR_LOGIN_USER;
        @SerializedName("shareTitleForVisitor")
        private String mShareTitleForVisitor = SHARE_TITLE_FOR_VISITOR;
        @SerializedName("shareDescForLoginUser")
        private String mShareDescForLoginUser = SHARE_DESC_FOR_LOGIN_USER;
        @SerializedName("shareDescForVisitor ")
        private String mShareDescForVisitor = SHARE_DESC_FOR_VISITOR;

        private String replaceName(String shareContent, String oldName, String newName) {
            if(!TextUtils.isEmpty(shareContent) && shareContent.contains(oldName)) {
                return shareContent.replace(oldName, newName);
            }else {
                return shareContent;
            }
        }

        private String getShareDescForVisitor() {
            mShareDescForVisitor = TextUtils.isEmpty(mShareDescForVisitor) ? SHARE_DESC_FOR_VISITOR : mShareDescForVisitor;
            return replaceName(mShareDescForVisitor,ACCOUNT,AppContext.getInstance().getAccount().getWjacct());
        }

        private String getShareDescForLoginUser() {
            mShareDescForLoginUser = TextUtils.isEmpty(mShareDescForLoginUser) ? SHARE_DESC_FOR_LOGIN_USER : mShareDescForLoginUser;
            return replaceName(mShareDescForLoginUser,ACCOUNT,AppContext.getInstance().getAccount().getWjacct());
        }

        private String getShareTitleForVisitor() {
            mShareTitleForVisitor = TextUtils.isEmpty(mShareTitleForVisitor) ? SHARE_TITLE_FOR_VISITOR : mShareTitleForVisitor;
            // The visitor title constant has no placeholder, so replaceName returns it unchanged
            // unless a served text adds @nickname.
            return replaceName(mShareTitleForVisitor,NICKNAME,AppContext.getInstance().getAccount().getNickname());
        }

        private String getShareTitleForLoginUser() {
            mShareTitleForLoginUser = TextUtils.isEmpty(mShareTitleForLoginUser) ? SHARE_TITLE_FOR_LOGIN_USER : mShareTitleForLoginUser;
            return replaceName(mShareTitleForLoginUser,NICKNAME,AppContext.getInstance().getAccount().getNickname());
        }

        /**
         * Chooses by isVisitor() on each call, so the same object yields different titles before
         * and after sign-in.
         */
        public String getTitle() {
            boolean isVisitor = AppContext.getInstance().getAccount().isVisitor();
            String title;
            if(isVisitor) {
                title = getShareTitleForVisitor();
            }else{
                title = getShareTitleForLoginUser();
            }
            return title;
        }

        public String getDesc() {
            boolean isVisitor = AppContext.getInstance().getAccount().isVisitor();
            String shareDesc;
            if(isVisitor) {
                shareDesc = getShareDescForVisitor();
            }else{
                shareDesc = getShareDescForLoginUser();
            }
            return shareDesc;
        }
    }

    /**
     * One tab bar entry from the tab items JSON; its type decides whether it survives
     * checkTabItemsValidation, and its pictures are built lazily from the image strings and then
     * kept.
     */
    public static class HomeTabBarItem implements Serializable{
        private static final long serialVersionUID = -5463366966463511866L;

        @SerializedName("normalImage")
        private String mNormalImage;
        @SerializedName("selectedImage")
        private String mSelectedImage;
        @SerializedName("title")
        private String mTitle;
        @SerializedName("type")
        private String mType;

        /**
         * No serialized name; built on first use by the pic getters and cached, so later changes
         * to the image strings do not reach them.
         */
        private PicUrl mNormalPicUrl;
        private PicUrl mSelectedPicUrl;
        @SerializedName("url")
        private String mUrl;

        public void setNormalImage(String normalImage) {
            mNormalImage = normalImage;
        }

        public void setSelectedImage(String selectedImage) {
            mSelectedImage = selectedImage;
        }

        public PicUrl getNormalPicUrl() {
            if (mNormalPicUrl == null) {
                mNormalPicUrl = PicUrl.newPicUrl(getNormalImage());
            }
            return mNormalPicUrl;
        }

        public PicUrl getSelectedPicUrl() {
            if (mSelectedPicUrl == null) {
                mSelectedPicUrl = PicUrl.newPicUrl(getSelectedImage());
            }
            return mSelectedPicUrl;
        }

        /**
         * Falls back to AppConfigManager's tabTitles entry for the type and stores it; unlike
         * DiscoveryItem.getTitle, the result stays null when no entry exists.
         */
        public String getTitle() {
            if (TextUtils.isEmpty(mTitle)) {
                mTitle = AppConfigManager.getInstance().tabTitles.get(mType);
            }
            return mTitle;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        public String getType() {
            return mType;
        }

        public void setType(String type) {
            mType = type;
        }

        public String getEventKey() {
            return "";
        }

        String getNormalImage() {
            return mNormalImage;
        }

        String getSelectedImage() {
            return mSelectedImage;
        }

        public String getUrl() {
            return mUrl;
        }

        public void setUrl(String url) {
            mUrl = url;
        }
    }

    /**
     * One entry of a grouped list. Its type selects a built-in drawable through sDrawables, and
     * several getters fill empty fields lazily from other sources (the drawable map, the attached
     * Content, AppConfigManager titles) and store the result.
     */
    public static class DiscoveryItem implements Serializable {
        private static final long serialVersionUID = 8260465840637139242L;

        /**
         * Maps an item type to a drawable resource id; getNormalImage and getNormalImageId use it
         * for entries without their own image.
         */
        static ArrayMap<String, Integer> sDrawables = new ArrayMap<>(10);

        static {
            sDrawables.put("avatar_pendant", R.drawable.avatar_pendant);
            sDrawables.put("circle", R.drawable.yx_circle);
            sDrawables.put("timeline", R.drawable.list_find_trends);
            sDrawables.put("video", R.drawable.icon_sp);
            sDrawables.put("photowall", R.drawable.icon_zpq);
            sDrawables.put("fuzhu", R.drawable.icon_thunder);
            sDrawables.put("gift", R.drawable.my_gift_entry);
            sDrawables.put("yellow", R.drawable.icon_cos);
            sDrawables.put("session", R.drawable.icon_list_session);
            sDrawables.put("myAlbum", R.drawable.list_me_xiangce);
            sDrawables.put("myDownload", R.drawable.list_me_xiazai);
            sDrawables.put("currency", R.drawable.yx_coin_entry);
            sDrawables.put("feedback", R.drawable.icon_feedback);
            sDrawables.put("feed", R.drawable.tab_feed_);
            sDrawables.put("setting", R.drawable.tab_shezhi_s);
            sDrawables.put("shareApp", R.drawable.icon_list_third_share);
            sDrawables.put("comic", R.drawable.icon_comic);
            sDrawables.put("kol", R.drawable.icon_kol);
            sDrawables.put("myCollection", R.drawable.tieba_collect_selected);
            sDrawables.put("fans", R.drawable.me_fans_icon);
            sDrawables.put("vip", R.drawable.v_icon);
            sDrawables.put("wallet", R.drawable.icon_money_box);
            sDrawables.put("medal", R.drawable.badge_count_icon);
        }

        @SerializedName("title")
        private String mTitle = "";
        @SerializedName("normalImage")
        private String mNormalImage = "";
        @SerializedName("type")
        protected String mType = "";
        @SerializedName("url")
        private String mUrl = "";

        @SerializedName("version")
        private String mVersion = "";
        @SerializedName("description")
        private String mDesc = "";
        private boolean isShowIndicator = true;
        private boolean isShowRedPoint = false;
        private boolean isGroupHead = false;
        @SerializedName("content")
        private Content mContent;
        @SerializedName("action")
        private int mAction;
        /**
         * 0 hides the image, and getNormalImageId then returns -1.
         */
        @SerializedName("showImage")
        private int mShowImage = 1;
        private PicUrl mNormalPicUrl;
        private RedPoint mRedPoint = new RedPoint();
        private int mCount;

        /**
         * No-argument constructor that Gson uses, so the field initializers supply defaults for
         * keys missing from the JSON.
         */
        public DiscoveryItem() {
        }

        public DiscoveryItem(String type, String title) {
            mType = type;
            mTitle = title;
        }

        /**
         * An empty title makes getTitle look one up later from AppConfigManager.
         */
        public DiscoveryItem(String type) {
            this(type, "");
        }

        /**
         * For type currency the description is the account's coin count as text, and mDesc is
         * ignored.
         */
        public String getDesc() {
            if(TextUtils.equals(mType, "currency"))
                return "" + AppContext.getInstance().getAccount().getCoin();
            return mDesc;
        }

        public void setDesc(String desc) {
            mDesc = desc;
        }

        /**
         * An empty url is filled from the Content's url and stored, so a later change to the
         * Content is not picked up.
         */
        public String getUrl() {
            if(TextUtils.isEmpty(mUrl) && mContent!=null)
                mUrl = mContent.getUrl();
            return mUrl;
        }

        public void setUrl(String url) {
            mUrl = url;
        }

        public boolean isShowIndicator() {
            return isShowIndicator;
        }

        public boolean isShowRedPoint() {
            return isShowRedPoint;
        }

        public void setShowRedPoint(boolean showRedPoint) {
            isShowRedPoint = showRedPoint;
        }

        public boolean isGroupHead() {
            return isGroupHead;
        }

        public void setGroupHead(boolean groupHead) {
            isGroupHead = groupHead;
        }

        public String getNormalImage() {
            if(TextUtils.isEmpty(mNormalImage) && sDrawables.get(mType) != null)
                mNormalImage = "drawable://" + String.valueOf(sDrawables.get(mType));
            return mNormalImage;
        }

        public void setNormalImage(String normalImage) {
            mNormalImage = normalImage;
        }

        /**
         * Built once from getNormalImage; a later setNormalImage does not rebuild it.
         */
        public PicUrl getNormalPicUrl() {
            if (mNormalPicUrl == null) {
                mNormalPicUrl = PicUrl.newPicUrl(getNormalImage());
            }
            return mNormalPicUrl;
        }

        public String getType() {
            return mType;
        }

        public void setType(String type) {
            mType = type;
        }

        /**
         * Falls back to AppConfigManager's tabTitles entry for the type, or to an empty string,
         * and stores the result.
         */
        public String getTitle() {
            if (TextUtils.isEmpty(mTitle)) {
                mTitle = AppConfigManager.getInstance().tabTitles.get(mType);
                if (mTitle == null) {
                    mTitle = "";
                }
            }
            return mTitle;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        public Content getContent() {
            return mContent;
        }

        public void setContent(Content content) {
            mContent = content;
        }

        public int getShowImage() {
            return mShowImage;
        }

        public int getAction() {
            return mAction;
        }

        /**
         * -1 when images are hidden, the mapped drawable for a known type, otherwise the generic
         * default drawable.
         */
        public int getNormalImageId() {
            if(mShowImage == 0) {
                return -1;
            } else {
                if (sDrawables.containsKey(mType)) {
                    return sDrawables.get(mType);
                } else {
                    return R.drawable.img_default;
                }
            }
        }

        public RedPoint getRedPoint() {
            return mRedPoint;
        }

        public void setRedPoint(RedPoint redPoint) {
            mRedPoint = redPoint;
        }

        public int getCount() {
            return mCount;
        }

        public void setCount(int count) {
            mCount = count;
        }

        /**
         * An empty version is filled from the Content and stored; without a Content the stored
         * value is returned as is.
         */
        public String getVersion() {
            if(TextUtils.isEmpty(mVersion) && mContent!=null)
                mVersion = mContent.getVersion();
            return mVersion;
        }
    }

}
