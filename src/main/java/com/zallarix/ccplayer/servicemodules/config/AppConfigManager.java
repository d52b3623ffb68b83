/*
 * Holds the app's single dynamic configuration and turns it into the main tab bar, its fragments
 * and the actions behind discovery and profile entries. loadConfig builds the config from the
 * bundled config.json and merges cached values when the version string matches. It then fills
 * empty tab, discovery, profile and share lists with built-in defaults, takes the current item
 * lists from the defaults, and builds three lookup tables keyed by type string: fragment class,
 * icon pair and title. Later calls read or prune the config's current lists and resolve a type
 * through those tables to a Fragment, a title or an activity to start. loadConfig has to run
 * first: most methods dereference config without a null check, and only createTabFragments loads
 * it on demand.
 */
package com.zallarix.ccplayer.servicemodules.config;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.zallarix.ccplayer.api.ApiUrls;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.base.BaseFragment;
import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.ccplayer.servicemodules.RedPoint;
import com.zallarix.ccplayer.servicemodules.allheroes.view.HeroesFragment;
import com.zallarix.ccplayer.servicemodules.avatarpendant.activities.PendantActivity;
import com.zallarix.ccplayer.servicemodules.badge.activities.PersonalBadgeActivity;
import com.zallarix.ccplayer.servicemodules.comic.activities.ComicActivity;
import com.zallarix.ccplayer.servicemodules.comic.fragments.ComicFragment;
import com.zallarix.ccplayer.servicemodules.community.fragments.NewGameStrategyFragment;
import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.ccplayer.servicemodules.community.mvp.GlobalGame;
import com.zallarix.ccplayer.servicemodules.community.mvp.views.CommunityHomeFragment;
import com.zallarix.ccplayer.servicemodules.community.mvp.views.HomeFragment;
import com.zallarix.ccplayer.servicemodules.community.mvp.views.RecommendActivity;
import com.zallarix.ccplayer.servicemodules.community.mvp.views.RecommendFragment;
import com.zallarix.ccplayer.servicemodules.community.mvp.views.RecommendFragmentOnly;
import com.zallarix.ccplayer.servicemodules.community.mvp.views.SingleCommunityFragment;
import com.zallarix.ccplayer.servicemodules.discovery.DiscoveryManager;
import com.zallarix.ccplayer.servicemodules.discovery.fragments.DiscoveryFragment;
import com.zallarix.ccplayer.servicemodules.discovery.models.Extend;
import com.zallarix.ccplayer.servicemodules.discovery.models.WTDiscoverOpt;
import com.zallarix.ccplayer.servicemodules.fans.views.MyFansAndFollowActivity;
import com.zallarix.ccplayer.servicemodules.gamedatabase.activities.GameDataActivity;
import com.zallarix.ccplayer.servicemodules.gamedatabase.fragments.DataBaseFragment;
import com.zallarix.ccplayer.servicemodules.home.activities.YouXinActivity;
import com.zallarix.ccplayer.servicemodules.home.fragments.WebViewFragment;
import com.zallarix.ccplayer.servicemodules.home.fragments.YouXinFragment;
import com.zallarix.ccplayer.servicemodules.home.models.YXCategory;
import com.zallarix.ccplayer.servicemodules.kol.KOLActivity;
import com.zallarix.ccplayer.servicemodules.login.activities.LoginControlActivity;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.me.activities.GiftCenterActivity;
import com.zallarix.ccplayer.servicemodules.me.activities.MeActivity;
import com.zallarix.ccplayer.servicemodules.me.activities.WebActivity;
import com.zallarix.ccplayer.servicemodules.me.activities.YellowActivity;
import com.zallarix.ccplayer.servicemodules.me.fragments.CosPlayFragment;
import com.zallarix.ccplayer.servicemodules.me.fragments.GLMeFragment;
import com.zallarix.ccplayer.servicemodules.me.fragments.GiftCenterFragment;
import com.zallarix.ccplayer.servicemodules.me.fragments.MeFragment;
import com.zallarix.ccplayer.servicemodules.me.fragments.WTDiscoverFragment;
import com.zallarix.ccplayer.servicemodules.photowall.activities.PhotoWallActivity;
import com.zallarix.ccplayer.servicemodules.photowall.fragments.PhotoWallFragment;
import com.zallarix.ccplayer.servicemodules.prcommunity.PrCollectionFragment;
import com.zallarix.ccplayer.servicemodules.prcommunity.PrCommunityActivity;
import com.zallarix.ccplayer.servicemodules.prcommunity.PrFragment;
import com.zallarix.ccplayer.servicemodules.session.activities.MessageCenterActivity;
import com.zallarix.ccplayer.servicemodules.session.fragments.MessageCenterFragment;
import com.zallarix.ccplayer.servicemodules.setting.activities.SettingActivity;
import com.zallarix.ccplayer.servicemodules.setting.activities.SettingFeedbackActivity;
import com.zallarix.ccplayer.servicemodules.setting.fragments.GLSettingFragment;
import com.zallarix.ccplayer.servicemodules.setting.fragments.SettingFragment;
import com.zallarix.ccplayer.servicemodules.shares.ShareDialog;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.views.FirstLayerVideoFragment;
import com.zallarix.ccplayer.servicemodules.trends.activities.TrendsActivity;
import com.zallarix.ccplayer.servicemodules.trends.fragments.GameHubFragment;
import com.zallarix.ccplayer.servicemodules.videos.activities.VideoActivity;
import com.zallarix.ccplayer.servicemodules.yxcircle.activities.YouXinCircleListActivity;
import com.zallarix.ccplayer.servicemodules.yxcircle.fragments.YouXinCircleListFragment;
import com.zallarix.ccplayer.servicemodules.yxintegrationsystem.activities.ExchangeMallActivity;
import com.zallarix.ccplayer.servicemodules.yxintegrationsystem.activities.MyCoinActivity;
import com.zallarix.lib.file.FileUtil;
import com.zallarix.lib.file.StoragePaths;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.StatisticsUtil;
import com.zallarix.util.TintUtils;
import com.zallarix.util.cache.AppCache;
import com.zallarix.widget.MainTabBarView;
import com.zallarix.widget.ProfileTabLayout;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.jiajiu.yxdm.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class AppConfigManager {

    protected static final String TAG = AppConfigManager.class.getSimpleName();
    /**
     * Created eagerly when the class loads. The private constructor does nothing, so the instance
     * has no config until loadConfig runs.
     */
    private static AppConfigManager instance = new AppConfigManager();

    /**
     * The "type" key and the tab type strings below are fixed literals. The community, session and
     * me values are the keys that getCommunityTabIndex, getSessionTabIndex and getMeTabIndex
     * search for among the current tab items.
     */
    public static String getTypeKey() {
        return "type";
    }

    public static String getCommunityType() {
        return "community";
    }

    public static String getSessionType() {
        return "session";
    }

    public static String getDiscoveryType() {
        return "discovery";
    }

    public static String getMeType() {
        return "me";
    }

    /**
     * The live configuration. It is null until loadConfig runs, then built from the asset file,
     * cached values and defaults. Most accessors below dereference it directly, so calling them
     * before loadConfig throws NullPointerException.
     */
    private AppDynamicConfig config;
    /**
     * Clone of the asset config taken before cached values and defaults are merged in, so it
     * reflects config.json alone. It stays null if reading or cloning that file fails.
     */
    private AppDynamicConfig defaultConfig;
    /**
     * Each type maps to a pair of drawable ids. For hero the pair is hero_unselected then
     * hero_selected, and gift repeats one drawable for both. Types missing here, such as fans,
     * give null from getTabIcons.
     */
    private ArrayMap<String, Integer[]> tabIcons = new ArrayMap<>(6);
    /**
     * Titles keyed by type, including types that have no tab fragment, such as fans, myAlbum or
     * feedback. getFragmentTitle starts from these before any current tab item supplies its own
     * title.
     */
    ArrayMap<String, String> tabTitles = new ArrayMap<>(6);
    /**
     * Maps a type to the Fragment class for tabs built by reflection. An empty map means
     * initTabResources has not run yet, and getTabFragments uses that to decide whether to fill
     * all three tables.
     */
    private ArrayMap<String, Class> tabFragments = new ArrayMap<>(6);

    public static AppConfigManager getInstance() {
        return instance;
    }

    private AppConfigManager() { }

    /**
     * saveConfigIfNeeded writes config to the cache only while this is true, and then clears it.
     */
    private boolean needSave = false;

    /**
     * Fills the fragment, icon and title tables on the first call only. The test-server and
     * discovery choices made at that moment therefore stay fixed, even if config changes later.
     */
    public ArrayMap<String, Class> getTabFragments() {
        if (tabFragments.size() == 0) {
            initTabResources();
        }
        return tabFragments;
    }

    /**
     * Fills all three tables in one pass. Off the test server it reads config through
     * isShowFeedInDiscovery, so it must run after loadConfig has set config. On the test server
     * the short-circuit skips that read.
     */
    private void initTabResources() {
        tabFragments.put("feed", YouXinFragment.class);
        tabFragments.put("recommend", RecommendFragment.class);
        tabFragments.put("games", CommunityHomeFragment.class);
        tabFragments.put("community", SingleCommunityFragment.class);
        tabFragments.put("session", MessageCenterFragment.class);
        tabFragments.put("database", DataBaseFragment.class);
        tabFragments.put("strategy", NewGameStrategyFragment.class);
        // WTDiscoverFragment is chosen only off the test server and when showFeedInDiscovery is
        // exactly 1. Every other case falls back to DiscoveryFragment.
        boolean useWtDiscovery=!AppConstants.isTestServer() && isShowFeedInDiscovery();
        tabFragments.put("discovery", useWtDiscovery ? WTDiscoverFragment.class : DiscoveryFragment.class);
        tabFragments.put("hero", HeroesFragment.class);
        tabFragments.put("me", AppConstants.isTestServer() ? MeFragment.class : GLMeFragment.class);
        tabFragments.put("timeline", GameHubFragment.class);
        // The plain SettingFragment is used on the test server or on a supported platform; every
        // other build gets GLSettingFragment.
        tabFragments.put("setting",AppConstants.isTestServer()||AppConstants.isSupportedPlatform()? SettingFragment.class : GLSettingFragment.class );
        tabFragments.put("webpage", WebViewFragment.class);
        tabFragments.put("video", FirstLayerVideoFragment.class);
        tabFragments.put("photowall", PhotoWallFragment.class);
        tabFragments.put("yellow", CosPlayFragment.class);
        tabFragments.put("gift", GiftCenterFragment.class);
        tabFragments.put("comic", ComicFragment.class);
        tabFragments.put("pr_community", PrFragment.class);
        tabFragments.put("pr_collection", PrCollectionFragment.class);
        tabFragments.put("circle", YouXinCircleListFragment.class);
        tabFragments.put("home",HomeFragment.class);
        // This second put for recommend replaces the RecommendFragment entry made earlier. A
        // reflective lookup of recommend now yields RecommendFragmentOnly, and getFragmentTitle no
        // longer maps a RecommendFragment to any type. createTabFragment builds recommend through
        // its own branch, so it never reaches this entry.
        tabFragments.put("recommend",RecommendFragmentOnly.class);
        tabIcons.put("recommend", new Integer[] { R.drawable.tab_home, R.drawable.tab_home_ } );
        tabIcons.put("games", new Integer[] { R.drawable.tab_game, R.drawable.tab_game_ });
        tabIcons.put("community", new Integer[] { R.drawable.tab_game, R.drawable.tab_game_ });
        tabIcons.put("feed", new Integer[] { R.drawable.tab_feed, R.drawable.tab_feed_ } );
        tabIcons.put("session", new Integer[] { R.drawable.tab_session, R.drawable.tab_session_ } );
        tabIcons.put("database", new Integer[] { R.drawable.tab_shujuku_nor, R.drawable.tab_shujuku_hov } );
        tabIcons.put("strategy", new Integer[] { R.drawable.tab_raiders, R.drawable.tab_raiders_ } );
        tabIcons.put("discovery", new Integer[] { R.drawable.tab_discovery, R.drawable.tab_discovery_ } );
        tabIcons.put("hero", new Integer[] { R.drawable.hero_unselected, R.drawable.hero_selected } );
        tabIcons.put("me", new Integer[] { R.drawable.tab_me, R.drawable.tab_me_ } );
        tabIcons.put("timeline", new Integer[] { R.drawable.tab_dt_x, R.drawable.tab_dt_s } );
        tabIcons.put("setting", new Integer[] { R.drawable.tab_shezhi_x, R.drawable.tab_shezhi_s } );
        tabIcons.put("webpage", new Integer[] { R.drawable.tab_wy_x, R.drawable.tab_wy_s } );
        tabIcons.put("video", new Integer[] { R.drawable.tab_sp_x, R.drawable.tab_sp_s } );
        tabIcons.put("photowall", new Integer[] { R.drawable.tab_zpq_x, R.drawable.tab_zpq_s } );
        tabIcons.put("yellow", new Integer[] { R.drawable.tab_flsq_x, R.drawable.tab_flsq_s } );
        tabIcons.put("fuzhu", new Integer[] { R.drawable.tab_fzgj_x, R.drawable.tab_fzgj_s } );
        tabIcons.put("comic", new Integer[] { R.drawable.tab_comic, R.drawable.tab_comic_ } );
        tabIcons.put("gift", new Integer[] { R.drawable.my_gift_entry, R.drawable.my_gift_entry } );
        tabIcons.put("circle", new Integer[] { R.drawable.tab_discovery, R.drawable.tab_discovery_ } );
        tabIcons.put("home", new Integer[] { R.drawable.tab_home, R.drawable.tab_home_ } );
        tabIcons.put("pr_community", new Integer[] { R.drawable.icon_tab_home, R.drawable.icon_tab_home_ } );
        tabIcons.put("pr_collection", new Integer[] { R.drawable.icon_tab_collection, R.drawable.icon_tab_collection_ } );
        // Titles are resolved once here. They keep the strings from the resources in effect at
        // first initialisation.
        tabTitles.put("recommend", AppInfoUtil.getString2(R.string.recommend));
        tabTitles.put("fans", AppInfoUtil.getString2(R.string.fans));
        tabTitles.put("games", AppInfoUtil.getString2(R.string.games));
        tabTitles.put("community", AppInfoUtil.getString2(R.string.community));
        tabTitles.put("feed", AppInfoUtil.getString2(R.string.chosen));
        tabTitles.put("session", AppInfoUtil.getString2(R.string.message));
        tabTitles.put("database", AppInfoUtil.getString2(R.string.database));
        tabTitles.put("strategy", AppInfoUtil.getString2(R.string.strategy));
        tabTitles.put("discovery", AppInfoUtil.getString2(R.string.discovery));
        tabTitles.put("me", AppInfoUtil.getString2(R.string.me));
        tabTitles.put("timeline", AppInfoUtil.getString2(R.string.dynamic));
        tabTitles.put("setting", AppInfoUtil.getString2(R.string.settings));
        tabTitles.put("webpage", AppInfoUtil.getString2(R.string.web_page));
        tabTitles.put("video", AppInfoUtil.getString2(R.string.video));
        tabTitles.put("photowall", AppInfoUtil.getString2(R.string.photo_wall));
        tabTitles.put("yellow", AppInfoUtil.getString2(R.string.yellow));
        tabTitles.put("fuzhu", AppInfoUtil.getString2(R.string.auxiliary_tools));
        tabTitles.put("gift", AppInfoUtil.getString2(R.string.gift_center));
        tabTitles.put("myAlbum", AppInfoUtil.getString2(R.string.my_album));
        tabTitles.put("myDownload", AppInfoUtil.getString2(R.string.my_downloads));
        tabTitles.put("currency", AppInfoUtil.getString2(R.string.you_xin_currency));
        tabTitles.put("feedback", AppInfoUtil.getString2(R.string.feedback));
        // The share title formats the share_app string with the app name, under the default
        // locale.
        tabTitles.put("shareApp", String.format(Locale.getDefault(), AppInfoUtil.getString2(R.string.share_app), AppInfoUtil.getString2(R.string.app_name)));
        tabTitles.put("comic", AppInfoUtil.getString2(R.string.comic));
        tabTitles.put("myCollection", AppInfoUtil.getString2(R.string.tab_collections));
        tabTitles.put("myArticleComment",AppInfoUtil.getString2(R.string.tab_comments));
        tabTitles.put("myPostItem", AppInfoUtil.getString2(R.string.tab_posts));
        tabTitles.put("myTimeline", AppInfoUtil.getString2(R.string.tab_trends));
        tabTitles.put("myFriend", AppInfoUtil.getString2(R.string.tab_friends));
        tabTitles.put("circle", AppInfoUtil.getString2(R.string.you_xin_circle));
        tabTitles.put("kol", AppInfoUtil.getString2(R.string.my_kol));
        tabTitles.put("avatar_pendant", AppInfoUtil.getString2(R.string.avatar_pendant));
        tabTitles.put("home", AppInfoUtil.getString2(R.string.home));
        tabTitles.put("vip", AppInfoUtil.getString2(R.string.v_auth));
        tabTitles.put("wallet", AppInfoUtil.getString2(R.string.money_box));
        tabTitles.put("medal", AppInfoUtil.getString2(R.string.badge));
    }

    /**
     * 从本地配置文件读取基础配置
     */
    public void loadConfig() {

        // Order matters. The asset file is parsed and snapshotted first, and cached values are
        // merged only on a version match. Defaults then fill whatever lists are still empty, and
        // only after that are the current lists taken from the defaults and the tab tables built.
        // Each call rebuilds config from scratch, replacing any earlier one.
        AssetManager assetManager = AppContext.getInstance().getAssets();

        try {
            InputStream configIn = assetManager.open("config.json");
            InputStreamReader reader = new InputStreamReader(configIn);
            JsonReader jsonReader = new JsonReader(reader);

            // If config.json is missing or malformed, the exception is caught below and config
            // stays null. A later step replaces a null config with an empty one.
            config = new Gson().fromJson(jsonReader, AppDynamicConfig.class);

            defaultConfig = config.clone();

        } catch (Exception e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack(AppConfigManager.class.getSimpleName(), e);
            }
        }

        AppDynamicConfig savedConfig = null;

        try {
            // Any Throwable from the cache, Errors included, is logged and ignored. savedConfig
            // then stays null, so only asset and default values are used.
            savedConfig = AppCache.getDynamicConfig();
        } catch (Throwable t) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack(AppConfigManager.class.getSimpleName(), t);
            }
        }

        // Without asset data, this empty config is what applyDefaults fills, so the app still gets
        // default tabs and items.
        if (null == config) {
            config = new AppDynamicConfig();
        }

        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug(TAG, "config = " + savedConfig
                    + " gid = " + (null == savedConfig ? 0 : savedConfig.getGid()));
        }

        if (null != savedConfig) {

            savedConfig.initImageUrls();

            // Cached values apply only when both version strings are equal; TextUtils.equals also
            // treats two nulls as equal. For example, asset version 3 against cached version 2
            // discards the cached gid, main-app flag and other merged settings, and the asset
            // values stand.
            if (TextUtils.equals(config.getVersion(), savedConfig.getVersion())) {
                config.setGid(savedConfig.getGid());
                config.setIsMainApp(savedConfig.getIsMainApp());
                config.updateConfigByConfig(savedConfig);
            }
        }

        // Defaults are applied after the merge, so they fill only lists that are still empty after
        // the asset and cache steps.
        applyDefaults(config);

        // Validation runs before the current lists are taken from the defaults. The tab bar,
        // profile tab, profile and user-page lists all start from the defaults as they stand after
        // checkTabItemsValidation. Any earlier current selection on this config object is replaced
        // on every load.
        config.checkTabItemsValidation();
        config.setCurrentTabBarItems(config.getDefaultTabItems());
        config.setCurrentMeTabItems(config.getDefaultMeTabItems());
        config.setCurrentMeItems(config.getDefaultMeItems());
        config.setCurrentUserItems(config.getDefaultUserTabItems());
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("HomeActivity",
                    "app discovery config size4 = "
                            + (null != config.getDiscoveryItems() ? config.getDiscoveryItems().size() : 0) +
                            " gid = " + config.getGid()
            );
        }
        // Builds the type tables now that config exists, which initTabResources needs off the test
        // server.
        getTabFragments();

        // Off the test server the selected game is a BaseGame built from this config's gid and
        // name. The community tab's SingleCommunityFragment is later created from GlobalGame's
        // selected game.
        if (!AppConstants.isTestServer()) {
            BaseGame baseGame = new BaseGame();
            baseGame.setGId(getGid());
            baseGame.setGName(config.getGName());

            GlobalGame.getInstance().setSelectedGame(baseGame);
        }
    }

    /**
     * Package-private access to the asset-only snapshot. It is null when the asset could not be
     * read or cloned.
     */
    AppDynamicConfig getDefaultConfig() {
        return defaultConfig;
    }


    /**
     * Each step fills only a list that is empty; share items are also filled when null.
     * initDefaultMeItems reads the socket flag from the manager's own config field, which inside
     * loadConfig is the same object as the argument.
     */
    private void applyDefaults(AppDynamicConfig config) {

        initDefaultTabItems(config);
        initDefaultDiscoveryItems(config);
        initDefaultMeItems(config);
        initDefaultShareItems(config);
    }

    /**
     * When the default tab list is empty, it is filled from two parallel string arrays, with
     * titles and types paired by index. The type array must be at least as long as the title
     * array. Items are added to the list the getter returns, with no setter call, so the fill only
     * lasts if that getter returns the config's own list.
     */
    private void initDefaultTabItems(AppDynamicConfig config) {
        //设置默认值防止为空
        List<AppDynamicConfig.HomeTabBarItem> tabItems = config.getDefaultTabItems();
        if (tabItems.size() <= 0) {
            String[] titles;
            String[] types;
            if (AppConstants.isTestServer()) {
                titles = AppContext.getInstance().getResources().getStringArray(R.array.yx_main_tab_title);
                types = AppContext.getInstance().getResources().getStringArray(R.array.yx_main_tab_type);
            } else {
                titles = AppContext.getInstance().getResources().getStringArray(R.array.gl_main_tab_has_data);
                types = AppContext.getInstance().getResources().getStringArray(R.array.gl_main_tab_has_data_type);
            }
            for (int i = 0, count = titles.length; i < count; i++) {
                AppDynamicConfig.HomeTabBarItem item = new AppDynamicConfig.HomeTabBarItem();
                item.setTitle(titles[i]);
                item.setType(types[i]);

                tabItems.add(item);
            }
        }
    }

    /**
     * Fills three default groups when the discovery list is empty. On the test server they are
     * [timeline, video, photowall], [fuzhu, gift] and [yellow]; elsewhere they are [video,
     * photowall], [fuzhu] and [yellow].
     */
    private void initDefaultDiscoveryItems(AppDynamicConfig config) {
        List<List<AppDynamicConfig.DiscoveryItem>> discoveryItems = config.getDiscoveryItems();
        if (discoveryItems.size() <= 0) {
            List<AppDynamicConfig.DiscoveryItem> list1 = new ArrayList<>(3);
            if (AppConstants.isTestServer()) {
                list1.add(new AppDynamicConfig.DiscoveryItem("timeline"));
            }
            list1.add(new AppDynamicConfig.DiscoveryItem("video"));
            list1.add(new AppDynamicConfig.DiscoveryItem("photowall"));
            discoveryItems.add(list1);

            List<AppDynamicConfig.DiscoveryItem> list2 = new ArrayList<>(3);
            list2.add(new AppDynamicConfig.DiscoveryItem("fuzhu"));
            if (AppConstants.isTestServer()) {
                list2.add(new AppDynamicConfig.DiscoveryItem("gift"));
            }
            discoveryItems.add(list2);

            List<AppDynamicConfig.DiscoveryItem> list3 = new ArrayList<>(3);
            list3.add(new AppDynamicConfig.DiscoveryItem("yellow"));
            discoveryItems.add(list3);
            config.setDiscoveryItems(discoveryItems);
        }
    }

    /**
     * Builds profile groups when the default list is empty. A group is added only if it has an
     * entry, except the final feedback group. On the test server with sockets on, the result is
     * [session, myAlbum, myDownload], [currency, avatar_pendant], [feedback]. Off the test server
     * with sockets off, it is just [feedback].
     */
    private void initDefaultMeItems(AppDynamicConfig config) {
        List<List<AppDynamicConfig.DiscoveryItem>> meItems = config.getDefaultMeItems();
        if (meItems.size() <= 0) {
            List<AppDynamicConfig.DiscoveryItem> list1 = new ArrayList<>(3);
            if (isSocketEnabled()) {
                list1.add(new AppDynamicConfig.DiscoveryItem("session"));
            }

            if (AppConstants.isTestServer()) {
                list1.add(new AppDynamicConfig.DiscoveryItem("myAlbum"));
                list1.add(new AppDynamicConfig.DiscoveryItem("myDownload"));
            }
            if (!list1.isEmpty()) {
                meItems.add(list1);
            }

            if (AppConstants.isTestServer()) {
                list1 = new ArrayList<>(2);

                list1.add(new AppDynamicConfig.DiscoveryItem("currency"));
                if (!list1.isEmpty()) {
                    meItems.add(list1);
                }
            }


            if (AppConstants.isTestServer()) {
                // list1 still refers to the currency group already added to meItems, so
                // avatar_pendant lands in that group rather than in a new one.
                list1.add(new AppDynamicConfig.DiscoveryItem("avatar_pendant"));
            }

            list1 = new ArrayList<>(1);
            list1.add(new AppDynamicConfig.DiscoveryItem("feedback"));
            meItems.add(list1);

            // Also sets the current profile items here; loadConfig sets them again from the
            // defaults afterwards.
            config.setCurrentMeItems(meItems);
        }
    }

    /**
     * Missing or empty share items default to six channel codes on the test server and four
     * elsewhere. Arrays.asList gives a fixed-size list, so adding to or removing from it later
     * throws UnsupportedOperationException.
     */
    private void initDefaultShareItems(AppDynamicConfig config) {
        if (config.getShareItems() == null || config.getShareItems().size() <= 0) {
            String shareWx[] = new String[]{"YXT", "YXF", "WXT", "WXF", "QQ", "WB"};
            String shareGl[] = new String[]{"WXT", "WXF", "QQ", "WB"};
            config.setShareItems(Arrays.asList(AppConstants.isTestServer() ? shareWx : shareGl));
        }
    }

    /**
     * Delegates to the static parser with the live config, which must already be loaded.
     */
    public void parseConfigAndSave(String result) {
        AppDynamicConfig.parseConfigAndSave(result, config);
    }


    public void saveConfigIfNeeded() {
        if (needSave) {
            AppCache.saveDynamicConfig(config);
            needSave = false;
        }
    }

    /**
     * Builds one fragment per current tab item, in order. An item whose fragment cannot be made is
     * removed instead of advancing the index, which keeps fragments and tab items aligned. For
     * example, [feed, unknown, me] gives two fragments at indices 0 and 1, and the item list
     * shrinks to [feed, me]. The removal acts on the list obtained from the config, so other tab
     * accessors see the pruned list when the getter returns that same list.
     */
    public List<Fragment> createTabFragments() {
        if (null == config) {
            loadConfig();
        }
        List<Fragment> fragmentList = new ArrayList<>(6);
        List<AppDynamicConfig.HomeTabBarItem> tabBarItemList = config.getCurrentTabBarItems();
        int i = 0;
        // The size is re-read on every pass because removals shrink the list while the loop runs.
        while (i < tabBarItemList.size()) {
            AppDynamicConfig.HomeTabBarItem item = config.getCurrentTabBarItems().get(i);
            Fragment fragment = createTabFragment(item, tabBarItemList);
            if (fragment == null) {
                tabBarItemList.remove(item);
                continue;
            }
            fragmentList.add(fragment);
            i++;
        }

        return fragmentList;
    }

    /**
     * Types that need arguments go through their factory methods. Any other type is looked up in
     * the fragment table and instantiated with its no-argument constructor. Null comes back when
     * the type is unknown or when any step throws, for example for a class with no accessible
     * no-argument constructor. The table is read directly, so loadConfig or getTabFragments must
     * have filled it first.
     */
    public Fragment createTabFragment(AppDynamicConfig.HomeTabBarItem item, List<AppDynamicConfig.HomeTabBarItem> list) {
        Fragment fragment = null;
        try {
            if ("strategy".equals(item.getType())) {
                fragment = NewGameStrategyFragment.createFragment(this.getGid(), getGid(), "", false);
            } else if ("webpage".equals(item.getType())) {
                fragment = WebViewFragment.newInstance(item.getUrl(), item.getTitle());
            } else if ("database".equals(item.getType())) {
                fragment = DataBaseFragment.newInstance(this.config.getGCode(), "", item.getTitle());
            } else if (TextUtils.equals("comic", item.getType())) {
                // The comic fragment is told whether it is the only tab, judged from the size of
                // the list passed in.
                fragment = ComicFragment.newInstance(list.size() == 1);
            } else if (TextUtils.equals("community", item.getType())) {
                // Uses whatever game GlobalGame has selected, which loadConfig sets off the test
                // server.
                fragment = SingleCommunityFragment.createFragment(GlobalGame.getInstance().getSelectedGame());
            } else if ("recommend".equals(item.getType())) {
                // The whole recommend list: a category without an id.
                fragment = RecommendFragmentOnly.createFragment(new YXCategory(0, item.getTitle()));
            } else {
                Class<?> clazz = tabFragments.get(item.getType());
                if (clazz != null) {
                    fragment = (Fragment) clazz.newInstance();
                }
            }
        } catch (Exception e) {

            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack(AppConfigManager.class.getSimpleName(), e);
            }
        }
        return fragment;
    }

    public MainTabBarView createMainTabBarView(Context context) {
        MainTabBarView mainTabBarView = new MainTabBarView(context);
        setupMainTabBarView(context, mainTabBarView);
        return mainTabBarView;
    }

    /**
     * The items come from the current tab list, so any items pruned by createTabFragments are
     * absent only if that ran first. In legacy mode the bar gets a fixed height: the
     * title_bar_height dimension in pixels, truncated to int.
     */
    public void setupMainTabBarView(Context context, MainTabBarView mainTabBarView) {
        mainTabBarView.setItems(config.getCurrentTabBarItems());
        if (AppConstants.isLegacyMode()) {
            mainTabBarView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.title_bar_height)));
        }
    }

    /**
     * Returns null for types without an icon entry, and for every type until the tables are
     * filled.
     */
    public Integer[] getTabIcons(String type) {
        return tabIcons.get(type);
    }

    public void setDiscoveryItems(List<List<AppDynamicConfig.DiscoveryItem>> discoData) {
        config.setDiscoveryItems(discoData);
    }

    public void setCurrentMeItems(List<List<AppDynamicConfig.DiscoveryItem>> meData) {
        config.setCurrentMeItems(meData);
    }

    public int getTabCount() {
        return config.getCurrentTabBarItems().size();
    }

    public int getSessionTabIndex() {
        return getTabIndex(getSessionType());
    }

    public int getCommunityTabIndex() {
        return getTabIndex(getCommunityType());
    }

    public int getMeTabIndex() {
        return getTabIndex(getMeType());
    }

    public int getSendPostTabIndex() {
        return getTabIndex("sendpost");
    }

    /**
     * Linear search for the first current tab item with the given type. It returns -1 when the
     * type is absent or the list is null. For items [feed, session, me], session gives 1 and
     * sendpost gives -1.
     */
    public int getTabIndex(String type) {
        int index = -1;
        final List<AppDynamicConfig.HomeTabBarItem> tabBarItems = config.getCurrentTabBarItems();
        if (tabBarItems != null) {
            int size = tabBarItems.size();
            for (int i = 0; i < size; i++) {
                if (tabBarItems.get(i).getType().equals(type)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Integer flags from the config count as on only when exactly 1; 0, 2 or any other value
     * counts as off.
     */
    public boolean isSocketEnabled() {
        return config.getSocketEnabled() == 1;
    }

    public String getLaunchVideo() {
        return config.getLaunchVideo();
    }

    public int getGid() {
        return config.getGid();
    }

    public int getNavigationBgColor() {
        return config.getNavigationBgColor();
    }

    public int getTitleBarTextColor() {
        return config.getTitleBarTextColor();
    }

    public int getTitleBarIconColor() {
        return config.getTitleBarIconColor();
    }

    public int getDefaultMainTabBackgroundColor() {
        return config.getDefaultMainTabBackgroundColor();
    }

    public int getThemeColor() {
        return config.getThemeColor();
    }

    /** The theme colour at half opacity, for a control that is off. */
    public int getPrimaryDisabledColor() {
        // Keeps the RGB bits and replaces the alpha byte with 0x80, which is 128 of 255. For
        // example, theme 0xFF3F51B5 becomes 0x803F51B5.
        return (getThemeColor() & 0x00FFFFFF) | 0x80000000;
    }

    public int getScaledThemeColor() {
        return TintUtils.scaleColor(getThemeColor(), 0.8f);
    }

    public boolean isWxLoginEnabled() {
        return config.getWxloginEnabled() == 1;
    }

    public boolean isQQLoginEnabled() {
        return config.getQQLoginEnabled() == 1;
    }

    /**
     * Builds a new list on each call, in current tab order. After pruning, index i matches the
     * fragment at i from createTabFragments.
     */
    public ArrayList<String> getTabTitles() {
        ArrayList<String> titles = new ArrayList<>();
        for (AppDynamicConfig.HomeTabBarItem item : config.getCurrentTabBarItems()) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside the current tab list. getTabPageName
     * and isCommunityTab follow the same rule.
     */
    public String getTabType(int index) {
        return this.config.getCurrentTabBarItems().get(index).getType();
    }

    public String getTabPageName(int i) {
        return getPageName(config.getCurrentTabBarItems().get(i).getType());
    }


    /**
     * Only video is renamed, to sp_page; every other type is returned unchanged. A null argument
     * throws NullPointerException, as Java's string switch does.
     */
    public String getPageName(String pageName) {
        switch (pageName) {
            case "video":
                pageName = "sp_page";
                break;
        }
        return pageName;
    }

    /**
     * @param shareCallback 用来分享时回调处理
     */
    public void onDiscoveryItemClick(ShareDialog.ShareCallback shareCallback, Context context, DiscoveryManager.DiscoveryCallback discoveryCallback, AppDynamicConfig.DiscoveryItem item) {
        Account account;

        // Action 2 always opens the item's URL, whatever its type. Action 3 shows the follow
        // dialog only when the type is empty. Every other item is dispatched by type, and unknown
        // types fall to the default branch and do nothing.
        if (item.getAction() == 2) {
            WebActivity.open(context, item.getUrl(), item.getTitle());
        } else if (item.getAction() == 3 && TextUtils.isEmpty(item.getType())) {
            showWeChatFollowDialog(context, item.getContent());
        } else {
            // The account is read once here and passed to the profile actions that need it. The
            // medal case reads the account uid separately.
            account = AppContext.getInstance().getAccount();
            switch (item.getType()) {
                case "feed":
                    YouXinActivity.start(context);
                    break;

                case "timeline":
                    TrendsActivity.startWithTitle(context, RedPoint.getRedPointCount(5), item.getTitle());
                    break;

                case "photowall":
                    StatisticsUtil.onEvent(context, "zpq_tab");
                    PhotoWallActivity.startByTitle(context, item.getTitle());
                    break;

                case "yellow":
                    StatisticsUtil.onEvent(context, "flsq_tab");
                    YellowActivity.start(context, item.getTitle());
                    if (discoveryCallback != null) {
                        // The item's red point is hidden and the listener told only when a
                        // callback is given. The cosplay flag in the red point manager is cleared
                        // either way.
                        item.getRedPoint().setDisplayMode(0);
                        discoveryCallback.onTypeClicked(item.getType());
                    }
                    AppContext.getInstance().getRedPointManage().setHasCosPlay(false);
                    break;

                case "gift":
                    GiftCenterActivity.launchWithTitle(context, item.getTitle());
                    break;

                case "video":
                    VideoActivity.start(context);
                    break;

                case "session":
                    // Login-gated entries start their activity only when requireLoginFor returns
                    // false. When it returns true, nothing more happens here.
                    if (!LoginControlActivity.requireLoginFor(context, MessageCenterActivity.class)) {
                        MessageCenterActivity.start(context);
                    }
                    break;

                case "myAlbum":
                    ProfileTabLayout.TabActions.openPhotoWall(context, account);
                    break;

                case "myDownload":
                    ProfileTabLayout.TabActions.openDownloads(context);
                    break;

                case "currency":
                    if (!LoginControlActivity.requireLoginFor(context, MyCoinActivity.class)) {
                        MyCoinActivity.start(context);
                    }
                    break;

                case "feedback":
                    SettingFeedbackActivity.startByType(context, 0);
                    break;

                case "setting":
                    SettingActivity.start(context);
                    break;

                case "me":
                    MeActivity.start(context);
                    break;
                case "kol":
                    KOLActivity.start(context);
                    break;

                case "webpage":
                case "openURL":
                    WebActivity.open(context, item.getUrl(), item.getTitle());
                    break;

                case "shareApp":
                    shareApp(context, shareCallback);
                    break;

                case "myArticleComment":
                    ProfileTabLayout.TabActions.openArticleComments(context, account);
                    break;

                case "myTimeline":
                    ProfileTabLayout.TabActions.openTrends(context, account);
                    break;

                case "myPostItem":
                    ProfileTabLayout.TabActions.openPosts(context, account);
                    break;

                case "myCollection":
                    ProfileTabLayout.TabActions.openCollections(context);
                    break;

                case "myFriend":
                    ProfileTabLayout.TabActions.openFriends(context);
                    break;
                // 漫画
                case "comic":
                    ComicActivity.start(context);
                    // As with yellow, the comic flag is cleared regardless. The item's red point
                    // and the callback are handled only when a callback is given.
                    AppContext.getInstance().getRedPointManage().setHasComic(false);
                    if (discoveryCallback != null) {
                        item.getRedPoint().setDisplayMode(0);
                        discoveryCallback.onTypeClicked(item.getType());
                    }
                    break;

                case "pr_community":
                    PrCommunityActivity.start(context);
                    break;
                case "package":
                    // A package entry without a URL is ignored.
                    if (!TextUtils.isEmpty(item.getUrl())) {
                        GameDataActivity.start(context, "", item.getUrl(), item.getTitle());
                    }

                    break;
                case "saveYouxinQRCode":
                    // Shows the same follow dialog as action 3, here for an item that carries this
                    // type.
                    showWeChatFollowDialog(context, item.getContent());
                    break;
                case "circle":{
                    YouXinCircleListActivity.start(context);
                }
                break;
                case "avatar_pendant":{
                    if (!LoginControlActivity.requireLoginFor(context, PendantActivity.class)) {
                        PendantActivity.start(context);
                    }
                }
                break;
                case "recommend":
                    RecommendActivity.startToMe(context);
                    break;
                case "fans":{
                    if (!LoginControlActivity.requireLoginFor(context, MyFansAndFollowActivity.class)) {
                        MyFansAndFollowActivity.startToMe(context,MyFansAndFollowActivity.class);
                    }
                }
                break;
                case "vip":
                    // The VIP entry opens a URL from ApiUrls rather than the item's own URL.
                    WebActivity.open(context,ApiUrls.getVipUserUrl());
                    break;
                case "wallet":
                    ExchangeMallActivity.start(context);
                    break;
                case "medal": {
                    PersonalBadgeActivity.launch(context, AppContext.getInstance().getAccountUid());
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * Nothing happens when content is null. Otherwise the context must be a BaseActivity, or the
     * cast throws ClassCastException. The dialog shows the content's title and detail with cancel
     * and save buttons, and OpenWxHintClickListener is passed in as its click listener.
     */
    private void showWeChatFollowDialog(Context context, AppDynamicConfig.Content content) {
        if (null != content) {
            StatisticsUtil.onEvent(context,"me_wxgzh");
            ((BaseActivity) context).showCommonDialog(content.getTitle(),
                    content.getDetail(), AppInfoUtil.getString2(R.string.cancel), null, AppInfoUtil.getString2(R.string.save),
                    new OpenWxHintClickListener(this, context));
        }
    }

    /**
     * Copies the bundled QR image into the app's storage directory. Only if the copy reports
     * success does it broadcast a media-scanner request for the file. The directory string is
     * joined straight to the file name, so it must end with a separator. The context must be a
     * BaseActivity, failures are logged, and the stream is closed in finally either way.
     */
    public static void saveWxFollowQrCode(Context context) {
        final BaseActivity act = (BaseActivity) context;

        InputStream is = null;
        try {
            is = act.getAssets().open("wx_follow_qr_code.png");
            String destPath = StoragePaths.getYouxinDir() + "wx_follow_qr_code.png";
            boolean result = FileUtil.copyStreamToFile(is, destPath);
            if (result) {
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + destPath)));
            }
        } catch (Exception ex) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack(TAG, ex);
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                    if (AppLogger.isLogEnabled()) {
                        AppLogger.debugWithStack(TAG, ex);
                    }
                }

            }
        }
    }

    /**
     * Requires a BaseActivity context. The dialog opens in default mode and is given
     * shareCallback.
     */
    private void shareApp(Context context, ShareDialog.ShareCallback shareCallback) {
        BaseActivity act = (BaseActivity) context;

        ShareDialog dialog = new ShareDialog(act, ShareDialog.DEFAULT_MODE, true, shareCallback);
        dialog.show();
    }

    public List<List<AppDynamicConfig.DiscoveryItem>> getCurrentMeItems() {
        return config.getCurrentMeItems();
    }

    public List<AppDynamicConfig.HomeTabBarItem> getCurrentTabBarItems() {
        return config.getCurrentTabBarItems();
    }

    /**
     * Read by initTabResources to pick the discovery fragment; only 1 counts as on.
     */
    private boolean isShowFeedInDiscovery() {
        return this.config.getShowFeedInDiscovery() == 1;
    }

    /**
     * Stored through the setters below; loadConfig does not touch either field.
     */
    private Extend extend;
    private WTDiscoverOpt discoverOpt;

    public Extend getExtend() {
        return extend;
    }

    public void setExtend(Extend extend) {
        this.extend = extend;
    }

    public void setDiscoverOpt(WTDiscoverOpt discoverOpt) {
        this.discoverOpt = discoverOpt;
    }

    public boolean isArticleCommentEnabled() {
        return config.enableArticleComment();
    }

    /**
     * Finds the fragment's type by exact class match in the fragment table, so a subclass does not
     * match. The title starts from the built-in title for that type, then is overwritten by the
     * title of every current tab item of that type, so the last such item wins. For example, a
     * MessageCenterFragment maps to session, starts as the message string, and becomes the session
     * tab's configured title if one exists. A null tab list returns an empty string at once.
     */
    public String getFragmentTitle(BaseFragment fragment) {
        String type = "";
        for (int i = 0; i < tabFragments.size(); i++) {
            if (fragment.getClass() == tabFragments.valueAt(i)) {
                type = tabFragments.keyAt(i);
                break;
            }
        }

        String title = "";
        final List<AppDynamicConfig.HomeTabBarItem> tabBarItems = config.getCurrentTabBarItems();
        if (tabBarItems != null) {
            int size = tabBarItems.size();
            title = tabTitles.get(type);
            for (int i = 0; i < size; i++) {
                AppDynamicConfig.HomeTabBarItem item = tabBarItems.get(i);
                title = item.getType().equals(type) ? item.getTitle() : title;
            }
            if (title == null) {
                title = "";
            }
        }
        return title;
    }

    /**
     * Null-safe: returns false before loadConfig instead of throwing.
     */
    public boolean hasSetting() {
        return config != null && config.hasSetting();
    }

    public List<List<AppDynamicConfig.DiscoveryItem>> getListItems(int page) {
        return config.getListItems(page);
    }

    /**
     * Searches the tab bar; hasSessionItem searches the profile groups instead.
     */
    public boolean hasSessionTab() {
        List<AppDynamicConfig.HomeTabBarItem> list = config.getCurrentTabBarItems();
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getType(), "session")) {
                return true;
            }
        }
        return false;
    }

    public boolean isCommunityTab(int page) {
        return TextUtils.equals(config.getCurrentTabBarItems().get(page).getType(), "community");
    }

    /**
     * Always false on the test server, whatever the tab type.
     */
    public boolean isDiscoveryTab(int page) {
        List<AppDynamicConfig.HomeTabBarItem> list = config.getCurrentTabBarItems();
        return !AppConstants.isTestServer() && TextUtils.equals(list.get(page).getType(), "discovery");
    }

    public String getThirdShareUrl() {
        return config.getThirdShareUrl();
    }

    /**
     * Filters the config's profile-tab list in place and returns it. myArticleComment is removed
     * when article comments are off, and myFriend is removed when sockets are on. The index stays
     * put after a removal so the element shifted into that slot is checked too. For example,
     * [myTimeline, myArticleComment, myFriend] with comments off and sockets on becomes
     * [myTimeline]. The removals change the list the config handed out, not a copy made here.
     */
    public List<AppDynamicConfig.DiscoveryItem> getCurrentMeTabItems() {
        List<AppDynamicConfig.DiscoveryItem> list = config.getCurrentMeTabItems();
        int i = 0;
        while (i < list.size()) {
            if ((!isArticleCommentEnabled() && TextUtils.equals(list.get(i).getType(), "myArticleComment"))
                    || (isSocketEnabled() && TextUtils.equals(list.get(i).getType(), "myFriend"))) {
                list.remove(i);
                continue;
            }
            i++;
        }
        return list;
    }

    public AppDynamicConfig.ThirdShareInfo getThirdShareInfo() {
        return config.getThirdShareInfo();
    }


    public boolean isIntegrationEnabled() {
        return config.getIntegrationEnabled() == 1;
    }

    public boolean canFullScreen() {
        return config.getCanFullScreen() == 1;
    }

    /**
     * Searches every profile group for a circle entry and stops at the first match.
     */
    public boolean hasCircleItem() {
        List<List<AppDynamicConfig.DiscoveryItem>> list = getCurrentMeItems();
        for (int i = 0; i < list.size(); i++) {
            List<AppDynamicConfig.DiscoveryItem> meItem = list.get(i);
            for (int j = 0; j < meItem.size(); j++) {
                if (TextUtils.equals(meItem.get(j).getType(), "circle")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Null-safe: returns false when config has not been loaded.
     */
    public boolean isMainApp() {
        return null == config ? false : config.isMainApp();
    }

    public List<AppDynamicConfig.HomeTabBarItem> getHomeTabItemsBy(int gid) {
        return config.getHomeTabItemsBy(gid);
    }

    public void updateCurrentMeItems(int type) {
        config.updateCurrentMeItems(type);
    }


    /**
     * 获取用户主页页面item
     */
    public List<AppDynamicConfig.DiscoveryItem> getCurrentUserTabItems() {
        // Keeps only the four user-page types listed and removes every other entry from the
        // config's list in place. The index steps back after each removal so the shifted element
        // is checked. For example, [userAlbum, userFans, userComment] becomes [userAlbum,
        // userComment].
        List<AppDynamicConfig.DiscoveryItem> list = config.getCurrentUserTabItems();
        for (int i = 0; i < list.size(); i++) {
            AppDynamicConfig.DiscoveryItem item = list.get(i);

            if (!TextUtils.equals("userTimeLine", item.getType())
                    && !TextUtils.equals("userAlbum", item.getType())
                    && !TextUtils.equals("userPostItem", item.getType())
                    && !TextUtils.equals("userComment", item.getType())) {

                    list.remove(i);
                    i--;
            }
        }
        return list;
    }


    /**
     * 是否支持gl tab改变
     *
     * @return true ：支持。false ：不支持
     */

    public boolean isHomeTabCanChange() {
        return this.config.getHomeTabCanChange() == 1;
    }

    /**
     * 获取红包提醒
     */
    public String getHBLzTips() {
        return config.getHBLzTips();
    }

    /**
     * 获取普通红包提醒
     */
    public String getHBNormalTips() {
        return config.getHBNormalTips();
    }

    /**
     * Any positive value counts as having the H5 process, unlike the flags that require exactly 1.
     */
    public boolean hasH5Process() {
        return config.getHasH5Process() > 0;
    }

    public boolean hasTimelineTab() {
        List<AppDynamicConfig.HomeTabBarItem> list = getCurrentTabBarItems();
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getType(), "timeline")) {
                return true;
            }
        }
        return false;
    }

    public List<String> getScreenshotDirs() {
        // Returns whatever the config getter gives, with no copy and no null check.
        List<String> list = config.getScreenshotDirs();
        return list;
    }

    public boolean isSupportNativePanorama() {
        return config.getIsSupportNativePanorama() == 1;
    }

    public boolean hasSessionItem() {
        // Looks for session among the profile groups; in the default groups that entry exists only
        // when sockets are enabled.
        List<List<AppDynamicConfig.DiscoveryItem>> list = getCurrentMeItems();
        for (int i = 0; i < list.size(); i++) {
            List<AppDynamicConfig.DiscoveryItem> meItem = list.get(i);
            for (int j = 0; j < meItem.size(); j++) {
                if (TextUtils.equals(meItem.get(j).getType(), "session")) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isStoryVoiceEnabled() {
        return config.getStoryVoiceEnabled() == 1;
    }

    public boolean isMarqueeEnabled() {
        return config.getMaqueeEnabled() == 1;
    }
}
