/*
 * Stores per-feature app data as key-value entries in two SplashAdCache instances: globalCache,
 * created when the class loads with id 0, and userCache, created in init with the current
 * account's uid. Each save, get and remove method builds a key, often a fixed string joined with
 * an id, and writes, reads or deletes that key. Getters cast the stored Object back to the
 * expected type, so a value must be read back with the getter that matches its save. init must run
 * before any userCache method; until then userCache is null and those calls throw
 * NullPointerException.
 */
package com.zallarix.util.cache;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.comic.models.ComicDirectory;
import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.ccplayer.servicemodules.community.models.Draft;
import com.zallarix.ccplayer.servicemodules.community.models.HtmlResult;
import com.zallarix.ccplayer.servicemodules.config.AppDynamicConfig;
import com.zallarix.ccplayer.servicemodules.home.models.RecommendData;
import com.zallarix.ccplayer.servicemodules.home.models.YXCategory;
import com.zallarix.ccplayer.servicemodules.login.fragments.LoginFragment;
import com.zallarix.ccplayer.servicemodules.login.models.LSModel;
import com.zallarix.ccplayer.servicemodules.login.models.LoginAccount;
import com.zallarix.ccplayer.servicemodules.me.models.GameGift;
import com.zallarix.ccplayer.servicemodules.me.models.UpdateModel;
import com.zallarix.ccplayer.servicemodules.recommend.model.Recommend;
import com.zallarix.ccplayer.servicemodules.session.models.GoodFriend;
import com.zallarix.ccplayer.servicemodules.session.models.IContactsItemModel;
import com.zallarix.ccplayer.servicemodules.session.models.PhoneContact;
import com.zallarix.ccplayer.servicemodules.shares.ShareMsg;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsComment;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsFavor;
import com.zallarix.ccplayer.servicemodules.userbehavior.AnalyticsTask;
import com.zallarix.lib.file.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AppCache {

    /**
     * Its id is fixed at 0 rather than taken from the account, so entries here stay the same
     * whichever account is logged in.
     */
    private static SplashAdCache globalCache = SplashAdCache.getInstance(AppContext.getInstance(), 0);
    /**
     * Null until init runs; after that it stays bound to the uid that was current at that time.
     */
    private static SplashAdCache userCache;

    public static void init() {
        userCache = SplashAdCache.getInstance(AppContext.getInstance(), AppContext.getInstance().getAccount().getUid());
        // Reads the stored version, using 0 when none exists, and writes it back through
        // saveCacheVersion.
        saveCacheVersion(AppSettings.getInt("YouXinCache", 0));
    }

    /**
     * Clamps to a minimum of 1: a stored 0 or a negative value is written as 1, while 3 is written
     * back as 3.
     */
    private static void saveCacheVersion(int cacheVersion) {
        AppSettings.putInt("YouXinCache", cacheVersion < 1 ? 1 : cacheVersion);
    }

    private static String getCacheRootDir() {
        return SplashAdCache.getCacheDir(AppContext.getInstance()).getAbsolutePath();
    }

    /**
     * Joins root, separator and uid, so uid 123 gives the root path followed by "/123" on Android;
     * the uid is read at call time.
     */
    public static String getUserCacheDir() {
        return getCacheRootDir() + File.separator + AppContext.getInstance().getAccount().getUid();
    }

    /**
     * The id comes first in the key, so id 42 gives "42TIEZI_SHORT_URL"; getShortUrl must be
     * passed the same id.
     */
    public static void saveShortUrl(int id, String url) {
        userCache.putString(id + "TIEZI_SHORT_URL", url);
    }


    public static String getShortUrl(int id) {
        return userCache.getString(id + "TIEZI_SHORT_URL");
    }


    /**
     * Writes only a non-null draft whose change flag is set. Clearing the flag first means a
     * repeat call with no new edits skips the write. The key is the draft's own id plus "floor",
     * so 15 gives "15floor", which getFloorDraft and removeFloorDraft rebuild from the id they are
     * passed.
     */
    public static void saveFloorDraft(Draft draft) {
        if (draft != null && draft.isChange()) {
            draft.setChange(false);
            userCache.put(draft.getId() + "floor", draft.toJSONObject());
        }
    }


    public static Draft getFloorDraft(int tiezi_id) {
        // getJson yields null when nothing is stored, and this method then returns null instead of
        // building a Draft.
        JSONObject json = userCache.getJson(tiezi_id + "floor");
        return json == null ? null : new Draft(json);
    }


    public static void removeFloorDraft(int tiezi_id) {
        userCache.remove(tiezi_id + "floor");
    }

    /**
     * Follows the same change-flag rule as saveFloorDraft but uses the "reply" suffix, so a floor
     * draft and a reply draft with the same id ("15floor", "15reply") are kept apart.
     */
    public static void saveReplyDraft(Draft draft) {
        if (draft != null && draft.isChange()) {
            draft.setChange(false);
            userCache.put(draft.getId() + "reply", draft.toJSONObject());
        }
    }


    public static Draft getReplyDraft(int floor_id) {
        JSONObject json = userCache.getJson(floor_id + "reply");
        return json == null ? null : new Draft(json);
    }


    public static void removeReplyDraft(int floor_id) {
        userCache.remove(floor_id + "reply");

    }


    public static void savePhoneContacts(ArrayList<PhoneContact> data) {

        userCache.put("PHONE_FRIEND", data);

    }


    public static ArrayList<PhoneContact> getPhoneContacts() {
        // Unchecked cast: returns null when the key is absent, and throws ClassCastException if
        // the key holds something other than an ArrayList.
        return (ArrayList<PhoneContact>) userCache.getObject("PHONE_FRIEND");
    }


    public static void removePhoneContacts() {
        userCache.remove("PHONE_FRIEND");
    }


    public static void saveLsModel(LSModel data) {
        userCache.put("LSLIST", data);
    }


    public static LSModel getLsModel() {
        return (LSModel) userCache.getObject("LSLIST");

    }


    /**
     * The list goes to globalCache, which exists before init runs, so it can be read without a
     * user cache.
     */
    public static void saveLoginAccounts(ArrayList<LoginAccount> loginAccounts) {
        globalCache.put("ACCOUNT_LIST", loginAccounts);
    }


    public static ArrayList<LoginAccount> getLoginAccounts() {

        // When globalCache holds nothing, falls back to the object file at
        // LoginFragment.ACCOUNT_LIST_CACHE_PATH; if that read also yields null, null is returned.
        Object data = globalCache.getObject("ACCOUNT_LIST");
        if (data == null) {
            data = FileUtil.readObject(LoginFragment.ACCOUNT_LIST_CACHE_PATH);
        }
        return (ArrayList<LoginAccount>) data;
    }


    public static void saveTrendsComments(HashMap<Integer, ArrayList<TrendsComment>> data) {

        userCache.put("TRENDS_COMMENT", data);


    }


    /**
     * Deleted comments use their own key, "TRENDS_DCOMMENT", so they are kept apart from the map
     * saved by saveTrendsComments.
     */
    public static void saveTrendsDeletedComments(HashMap<Integer, ArrayList<TrendsComment>> data) {

        userCache.put("TRENDS_DCOMMENT", data);


    }


    /**
     * Favors and deleted favors use separate keys, "TRENDS_FAVOR" and "TRENDS_DFAVOR", so saving
     * one list leaves the other alone.
     */
    public static void saveTrendsFavors(ArrayList<TrendsFavor> data) {

        userCache.put("TRENDS_FAVOR", data);


    }


    public static void saveTrendsDeletedFavors(ArrayList<TrendsFavor> data) {

        userCache.put("TRENDS_DFAVOR", data);


    }


    public static void saveUpdateModel(UpdateModel data) {

        // The update model lives in globalCache, so reads and removals do not depend on the
        // account bound in init.
        globalCache.put("UPDATE_OBJ", data);


    }


    public static UpdateModel getUpdateModel() {

        return (UpdateModel) globalCache.getObject("UPDATE_OBJ");

    }


    public static void removeUpdateModel() {
        globalCache.remove("UPDATE_OBJ");

    }


    public static void saveGameGiftDetail(int id, GameGift data) {

        // The id is appended to the key, so 8 gives "GAME_GIT_DETAIL8" and each gift gets its own
        // entry.
        userCache.put("GAME_GIT_DETAIL" + id, data);

    }

    public static void savePicUrl(String key, PicUrl picurl) {
        // The caller's key follows "PICURL", so "abc" gives "PICURLabc"; getPicUrl must be passed
        // the same key.
        userCache.put("PICURL" + key, picurl);

    }


    public static PicUrl getPicUrl(String key) {
        return (PicUrl) userCache.getObject("PICURL" + key);

    }


    public static void saveUploadImageUrls(HashMap<String, String> data) {
        // A null map is skipped rather than stored. The key adds the current uid, so uid 123 gives
        // "upload_image_urls_123".
        if (data != null)
            userCache.put("upload_image_urls_" + AppContext.getInstance().getAccount().getUid(), data);

    }


    public static HashMap<String, String> getUploadImageUrls() {
        // Rebuilds the key from the uid current at call time, so it finds only a map saved under
        // that same uid.
        return (HashMap<String, String>) userCache.getObject("upload_image_urls_" + AppContext.getInstance().getAccount().getUid());

    }

    public static List<BaseGame> getFollowedGames() {

        // Cast to ArrayList, so the value under this key must be an ArrayList; returns null when
        // the key is absent.
        return (ArrayList<BaseGame>) userCache.getObject("USER_FOLLOWGAME_LIST_V2");
    }

    public static List<BaseGame> getUnfollowedGames() {

        return (ArrayList<BaseGame>) userCache.getObject("USER_UFOLLOWGAME_LIST_V2");
    }

    public static void saveReadArticleIds(ArrayList<String> data) {


        // The key ends with the current uid, so uid 123 gives "ACACHE_YXARTICALREAD123";
        // getReadArticleIds rebuilds it the same way.
        userCache.put("ACACHE_YXARTICALREAD" + AppContext.getInstance().getAccount().getUid(), data);

    }


    public static ArrayList<String> getReadArticleIds() {

        return (ArrayList<String>) userCache.getObject("ACACHE_YXARTICALREAD" + AppContext.getInstance().getAccount().getUid());
    }


    public static List<GoodFriend> getGoodFriends() {
        // Reads the key written by saveGoodFriends for the current uid. Because of erasure, the
        // elements of the list are not checked against GoodFriend until they are used.
        return (ArrayList<GoodFriend>) userCache.getObject("ACACHE_GOOD_FRIEND_" + AppContext.getInstance().getAccount().getUid());
    }


    public static void saveGoodFriends(List<IContactsItemModel> wanjas) {
        userCache.put("ACACHE_GOOD_FRIEND_" + AppContext.getInstance().getAccount().getUid(), wanjas);

    }


    public static void saveDynamicConfig(AppDynamicConfig dynamicConfig) {
        userCache.put("dynamic_config_new", dynamicConfig);

    }


    public static AppDynamicConfig getDynamicConfig() {
        return (AppDynamicConfig) userCache.getObject("dynamic_config_new");
    }


    public static void saveAppId(int appid) {
        // The int is boxed to an Integer before it is stored.
        userCache.put("appid", appid);

    }


    public static void saveCommonDrafts(HashMap<String, HashMap<String, String>> drafts) {
        // The whole nested map is stored as one value under one key, and getCommonDrafts returns
        // it as a whole.
        userCache.put("ACACHE_COMMON_DRAFT", drafts);

    }


    public static HashMap<String, HashMap<String, String>> getCommonDrafts() {
        return (HashMap<String, HashMap<String, String>>) userCache.getObject("ACACHE_COMMON_DRAFT");
    }


    public static void saveVideoCache(HashMap<Integer, RecommendData> videoCache) {
        // Kept in globalCache, keyed inside the map by Integer, so it does not depend on the
        // account bound in init.
        globalCache.put("A_CACHE_COMMON_VIDEO_CACHE", videoCache);

    }


    public static HashMap<Integer, RecommendData> getVideoCache() {
        return (HashMap<Integer, RecommendData>) globalCache.getObject("A_CACHE_COMMON_VIDEO_CACHE");
    }


    public static void saveCompressVideoPath(String path, String content) {
        // The source path is appended to the key, so each path gets its own string entry, read
        // back by getCompressVideoPath.
        userCache.putString("ACACHE_COMPRESS_VIDEO_PATH" + path, content);
    }


    public static String getCompressVideoPath(String path) {
        return userCache.getString("ACACHE_COMPRESS_VIDEO_PATH" + path);
    }

    public static void saveLocalVideoPath(String id, String content) {
        // Uses the same scheme keyed by id, so id "v1" gives "ACACHE_VIDEO_LOCAL_PATHv1".
        userCache.putString("ACACHE_VIDEO_LOCAL_PATH" + id, content);
    }

    public static String getLocalVideoPath(String id) {
        return userCache.getString("ACACHE_VIDEO_LOCAL_PATH" + id);
    }

    public static int getHeroNo() {
        Object obj = userCache.getObject("ACACHE_GET_HERO_NO_CACHE");
        // Returns 0 when nothing is stored. Otherwise the cast unboxes, which needs an Integer
        // under this key, as saveHeroNo writes.
        return obj == null ? 0 : (int) obj;
    }

    public static void saveHeroNo(int content) {
        userCache.put("ACACHE_GET_HERO_NO_CACHE", content);
    }

    /**
     * Synchronized on the AppCache class, so concurrent saves run one at a time; getAnalyticsTasks
     * takes no lock.
     */
    public static synchronized void saveAnalyticsTasks(List<AnalyticsTask> tasks) {
        userCache.put("ACACHE_ANALYTICS_TASK", tasks);
    }

    public static List<AnalyticsTask> getAnalyticsTasks() {
        return (List<AnalyticsTask>) userCache.getObject("ACACHE_ANALYTICS_TASK");
    }

    public static ComicDirectory getComicDirectory(final int id) {
        // The id is appended to the key, so 5 gives "ACACHE_COMIC_DIRECTORY5"; returns null for a
        // comic with no saved directory.
        return (ComicDirectory) userCache.getObject("ACACHE_COMIC_DIRECTORY" + id);
    }

    public static void saveComicDirectory(final ComicDirectory directory, final int id) {
        userCache.put("ACACHE_COMIC_DIRECTORY" + id, directory);
    }

    public static void saveComicMarks(HashMap<Integer, String> marks) {
        userCache.put("ACACHE_COMIC_MARK", marks);
    }

    public static HashMap<Integer, String> getComicMarks() {
        return (HashMap<Integer, String>) userCache.getObject("ACACHE_COMIC_MARK");
    }

    /**
     * Feed categories and original categories use separate keys, so saving one list does not touch
     * the other.
     */
    public static void saveFeedCategories(List<YXCategory> categories) {
        userCache.put("ACACHE_FEED_CATEGORIES", categories);
    }

    public static List<YXCategory> getFeedCategories() {
        return (List<YXCategory>) userCache.getObject("ACACHE_FEED_CATEGORIES");
    }

    public static List<YXCategory> getOriginalCategories() {
        return (List<YXCategory>) userCache.getObject("ACACHE_ORIGINAL_CATEGORIES");
    }

    public static void saveOriginalCategories(List<YXCategory> categories) {
        userCache.put("ACACHE_ORIGINAL_CATEGORIES", categories);
    }

    public static List<Integer> getRedPointGameIds() {
        // Holds a list of game ids, kept apart from the Integer-to-Integer map that saveRedPoints
        // stores under "ACACHE_RED_POINTS".
        return (List<Integer>) userCache.getObject("ACACHE_RED_POINTS_GAME");
    }

    public static void saveRedPointGameIds(List<Integer> gameIds) {
        userCache.put("ACACHE_RED_POINTS_GAME", gameIds);
    }

    public static BaseGame getSelectedGame() {
        // The selected game and the last post game use separate keys; each getter returns null
        // until its save method has run.
        return (BaseGame) userCache.getObject("selected_game");
    }

    public static void saveSelectedGame(BaseGame game) {
        userCache.put("selected_game", game);
    }

    public static BaseGame getLastPostGame() {
        return (BaseGame) userCache.getObject("last_post_game");
    }

    public static void saveLastPostGame(BaseGame game) {
        userCache.put("last_post_game", game);
    }

    public static void saveWxShareMsg(ShareMsg msg) {
        userCache.put("wx_share_msg", msg);
    }

    public static ShareMsg getWxShareMsg() {
        return (ShareMsg) userCache.getObject("wx_share_msg");
    }

    public static void saveRedPoints(HashMap<Integer, Integer> redPoints) {
        userCache.put("ACACHE_RED_POINTS", redPoints);
    }

    public static HashMap<Integer, Integer> getRedPoints() {
        return (HashMap<Integer, Integer>) userCache.getObject("ACACHE_RED_POINTS");
    }

    public static void saveRecommend(final int position, final Recommend recommend) {
        // The key is only the position plus "_", so 3 gives "3_"; getRecommend and removeRecommend
        // rebuild it from the same position.
        userCache.put(position + "_", recommend);
    }

    public static void removeRecommend(final int position) {
        userCache.remove(position + "_");
    }

    public static Recommend getRecommend(final int position) {
        return (Recommend) userCache.getObject(position + "_");
    }

    public static void saveHtmlDraft(final int id, final HtmlResult htmlResult) {
        // The id is appended to the key, so 7 gives "COMMUNITY_DRAT7"; getHtmlDraft and
        // removeHtmlDraft use the same key.
        userCache.put("COMMUNITY_DRAT" + id, htmlResult);
    }

    public static HtmlResult getHtmlDraft(final int id) {
        return (HtmlResult) userCache.getObject("COMMUNITY_DRAT" + id);
    }

    public static void removeHtmlDraft(final int id) {
        userCache.remove("COMMUNITY_DRAT" + id);
    }
}
