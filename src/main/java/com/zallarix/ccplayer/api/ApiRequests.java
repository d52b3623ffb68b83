/*
 * Builds the app's HTTP calls with OkGo. get and post put the shared headers and the caller's tag
 * on every request. Each method then adds its params and either sends the request with the
 * caller's callback or returns it unsent for the caller to finish. A few calls answer through
 * EventBus instead of a callback, parsing the envelope with an anonymous JsonCallback, and some
 * list calls read the OkGo cache first when given a cache key. The static helpers keep no state;
 * they read the account and app ids from AppContext on each call.
 */
package com.zallarix.ccplayer.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okcallback.SimpleResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheManager;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.community.CommunityActionHelper;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBGetPostBarMessagesResult;
import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.ccplayer.servicemodules.community.models.PostBarMessage;
import com.zallarix.ccplayer.servicemodules.me.models.UserInfoModify;
import com.zallarix.ccplayer.servicemodules.me.models.VisitorRegisterInfo;
import com.zallarix.ccplayer.servicemodules.recommend.model.Recommend;
import com.zallarix.ccplayer.servicemodules.story.models.Role;
import com.zallarix.ccplayer.servicemodules.trends.eventbuses.NewsListEvent;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsNews;
import com.zallarix.lib.network.api.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The app's API calls: each builds its request to the ApiUrls address that its name says, with
 * the params its callers pass, tagged so that a screen can cancel its requests, and hands the
 * answer to the caller's callback. The build* methods return the request for the caller to send.
 */
public class ApiRequests {
    public static final String TAG = "ApiRequests";

    /**
     * Every GET starts here, so tag and headers are set before any method adds params. Headers are
     * read anew for each request, so an account change shows in the next call.
     */
    private static GetRequest get(String url, Object tag) {
        return OkGo.get(url).tag(tag).headers(currentHeaders());
    }

    /**
     * The POST twin of get; OkGo sends a PostRequest's params in the form body, not the query
     * string.
     */
    private static PostRequest post(String url, Object tag) {
        return OkGo.post(url).tag(tag).headers(currentHeaders());
    }

    /** The headers every API request carries: who asks, from which app and device. */
    public static HttpHeaders currentHeaders() {
        HttpHeaders headers = new HttpHeaders();
        // The uid is whatever AppContext holds at this moment, turned to text with String.valueOf;
        // for example, 42 becomes "42".
        headers.put("uid", String.valueOf(AppContext.getInstance().getAccountUid()));
        headers.put("appId", String.valueOf(AppContext.getAppId()));
        headers.put("platform", "android");
        return headers;
    }

    public static String buildUserAgent() {
        // The same appId as the header, put into a User-Agent text; for example, appId 7 gives
        // "ccplayer/android appId/7".
        return "ccplayer/android appId/" + AppContext.getAppId();
    }

    public static String urlEncode(String text) {
        try {
            // UTF-8 is a charset every Java runtime has, so the fallback to the raw text is not
            // reached in practice; spaces become '+'.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /** The tag a request is cancelled by; a missing tag falls back to the application. */
    public static Object resolveTag(Object tag) {
        // get and post do not call this, so a null tag passed to them stays null on the request.
        return tag != null ? tag : AppContext.getInstance();
    }

    /** The code of an answer; no answer at all counts as offline. */
    public static int getResponseCode(SimpleResponse response) {
        // Lets callers compare with CODE_SUCCESS without a null check first.
        return response == null ? SimpleResponse.CODE_OFFLINE : response.getCode();
    }

    public static String getResponseDesc(SimpleResponse response) {
        // Never returns null: a missing answer or a missing Desc both give "".
        return response == null || response.getDesc() == null ? "" : response.getDesc();
    }

    /** Keeps a parsed answer in the response cache under the request's cache key. */
    public static void saveCacheEntry(LzyResponse<?> response, String cacheKey) {
        // Turns the answer back into JSON with a fresh Gson and stores it under cacheKey,
        // replacing any earlier entry under that key.
        CacheManager.INSTANCE.replace(cacheKey, new Gson().toJson(response));
    }

    /** Sends an error to the log server, only while a network is up. */
    public static void logErrorIfConnected(String msg, String errorCode) {
        // With no network the error is dropped, not kept for later.
        if (NetworkUtils.isNetworkConnected()) {
            // No tag and no callback, so nothing here hears the log server's answer.
            post(ApiUrls.getSendLogUrl(), null).params("msg", msg).params("errorCode", errorCode).execute(null);
        }
    }

    private static String join(Object[] values) {
        // A null array stays null, so the param goes out as null; an empty array gives "".
        if (values == null) return null;
        StringBuilder b = new StringBuilder();
        // Values are joined with commas using their toString; for example, {3, 17, 5} gives
        // "3,17,5".
        for (Object v : values) {
            if (b.length() > 0) b.append(',');
            b.append(v);
        }
        return b.toString();
    }

    /**
     * Returned unsent and untagged; the caller adds a callback and executes it.
     */
    public static GetRequest buildAccountRequest(String accountName) {
        return get(ApiUrls.getLsListUrl(), null).params("accountName", accountName);
    }

    /**
     * The check-login URL is built for the main host passed in, carrying accountName, token and
     * wjAcct.
     */
    public static GetRequest buildNsAccountRequest(String accountName, String token, String wjAcct) {
        return get(ApiUrls.getCheckLoginUrl(ApiUrls.getMainHost()), null).params("accountName", accountName)
                .params("token", token).params("wjAcct", wjAcct);
    }

    /**
     * The game's fields go as form params; gTypeId is added only by buildGameCreateWithType.
     */
    public static PostRequest buildGameCreateRequest(Object tag, Game game) {
        return post(ApiUrls.getCreateCircleUrl(), tag).params("gName", game.getGName()).params("gIcon", game.getGIcon())
                .params("gIntro", game.getGIntro()).params("price", game.getPrice());
    }

    /**
     * Like the create request, plus gid to pick the game and showPostNum.
     */
    public static PostRequest buildGameUpdateRequest(Object tag, Game game) {
        return post(ApiUrls.getUpdateCircleUrl(), tag).params("gid", game.getGId()).params("gName", game.getGName())
                .params("gIcon", game.getGIcon()).params("gIntro", game.getGIntro()).params("price", game.getPrice())
                .params("showPostNum", game.getShowPostNum());
    }

    public static PostRequest buildGameCreateWithType(Object tag, Game game) {
        // Adds gTypeId on top of buildGameCreateRequest, so the two share every other param.
        return buildGameCreateRequest(tag, game).params("gTypeId", game.getGTypeId());
    }

    public static PostRequest buildGameUpdateByGid(Object tag, Game game) {
        // Adds gTypeId on top of buildGameUpdateRequest, so the two share every other param.
        return buildGameUpdateRequest(tag, game).params("gTypeId", game.getGTypeId());
    }

    public static PostRequest buildRecommendGidRequest(Object tag, Recommend recommend) {
        // Returned unsent; gid and title come from the Recommend.
        return post(ApiUrls.getAddPostUrl(), tag).params("gid", recommend.getGId())
                .params("title", recommend.getTitle());
    }

    public static PostRequest buildRecommendTidRequest(Object tag, Recommend recommend) {
        // Only tid goes with this request; it is returned unsent.
        return post(ApiUrls.getAddTiebaCommentUrl(), tag).params("tid", recommend.getTId());
    }

    /** Builds the recommendation list request and sends it; the caller may send it again later. */
    public static GetRequest buildRecommendRequest(Object tag, int type, int id, String orderKey,
            JsonCallback<?> callback) {
        GetRequest request = get(ApiUrls.getRecommendUrl(), tag).params("type", type).params("id", id)
                .params("orderKey", orderKey);
        // Sent before returning, so the callback gets this first answer; the returned request
        // keeps the same params for a later send.
        request.execute(callback);
        return request;
    }

    public static GetRequest buildStoryRequest(Object tag, int loadType, String refId, HashMap<String, String> params) {
        // The caller's map adds any params beyond loadType and refId.
        return get(ApiUrls.getRecommendListUrl(), tag).params("loadType", loadType).params("refId", refId)
                .params(params);
    }

    public static void createRole(Object tag, Role role, JsonCallback<?> callback) {
        // Role name, avatar and position go as form params.
        post(ApiUrls.getStoryRoleUrl(), tag).params("name", role.getName()).params("avatar", role.getAvatar())
                .params("position", role.getPosition()).execute(callback);
    }

    public static void exchangeProduct(Object tag, int productId, JsonCallback<?> callback) {
        // productId is the only param; the callback gets the answer.
        post(ApiUrls.getProductExchangesUrl(), tag).params("productId", productId).execute(callback);
    }

    public static void bindQrc(Object tag, String uuid, int type, String content, JsonCallback<?> callback) {
        // uuid, type and content go together as form params.
        post(ApiUrls.getBindQrcUrl(), tag).params("uuid", uuid).params("type", type).params("content", content)
                .execute(callback);
    }

    public static void modifyUserInfo(Object tag, UserInfoModify info, JsonCallback<?> callback) {
        // Only what info.getUpdateInfos holds is sent, so fields missing from that map are left
        // unchanged on the request.
        post(ApiUrls.getModifyUserInfoUrl(), tag).params(info.getUpdateInfos()).execute(callback);
    }

    public static void submitUserInfo(Object tag, UserInfoModify info, JsonCallback<?> callback) {
        // Sends exactly the request that modifyUserInfo sends.
        modifyUserInfo(tag, info, callback);
    }

    /** Sends the changes on the calling thread; a failed connection gives the offline code. */
    public static SimpleResponse submitUserInfoSync(UserInfoModify info) {
        SimpleResponse result = new SimpleResponse();
        // execute() with no callback runs the call on this thread and returns the Response;
        // try-with-resources closes it after the body is read.
        try (Response response = post(ApiUrls.getModifyUserInfoUrl(), null).params(info.getUpdateInfos()).execute()) {
            // init starts from CODE_OFFLINE, so a body that is not JSON also reads as offline.
            result.init(response.body().string());
        } catch (IOException e) {
            result.code = SimpleResponse.CODE_OFFLINE;
        }
        return result;
    }

    public static Response registerVisitor(Object tag, VisitorRegisterInfo info, String headPath) throws IOException {
        // Runs on the calling thread and hands back the open Response, which the caller owns and
        // must close. A null sex is sent as a null param, otherwise as its text; for example, 1 is
        // sent as "1".
        return post(ApiUrls.getRegisterUrl(), tag).params("uid", info.uid).params("token", info.token)
                .params("wjacct", info.wjacct).params("sex", info.sex == null ? null : String.valueOf(info.sex))
                .params("nickname", info.nickname).params("pass", info.pass).params("phone", info.phone)
                .params("code", info.code).params("headPath", headPath).execute();
    }

    public static void followGames(List<BaseGame> games, int type, JsonCallback<?> callback) {
        // Passes a null tag, so no screen's tag covers this request.
        followGamesByList(null, games, type, callback);
    }

    public static void followGamesByList(Object tag, List<BaseGame> games, int type, JsonCallback<?> callback) {
        List<Integer> gids = new ArrayList<>();
        // The gids are joined into one comma list; for example, games with gids 4 and 9 send
        // gids=4,9, and an empty list sends "".
        for (BaseGame game : games) gids.add(game.getGId());
        post(ApiUrls.getUpdateFollowsUrl(), tag).params("gids", join(gids.toArray())).params("type", type)
                .execute(callback);
    }

    public static void updateRecommendState(Object tag, CommunityActionHelper.ICommunityModel item,
            JsonCallback<?> callback) {
        // The item's tid and getCanRecommend value go by POST.
        post(ApiUrls.getRecommendListUrl(), tag).params("tid", item.getTId())
                .params("recommend", item.getCanRecommend()).execute(callback);
    }

    public static void updateTagList(Object tag, ArrayList<String> tags, JsonCallback<?> callback) {
        // The tags are joined by commas; for example, [a, b] sends "a,b".
        post(ApiUrls.getUpdateAllFavorUrl(), tag).params("tags", join(tags.toArray())).execute(callback);
    }

    public static void postBehaviorEvents(String json, JsonCallback<?> callback) {
        // json goes unchanged in a single events param, with no tag.
        post(ApiUrls.getUserBehaviorUrl(), null).params("events", json).execute(callback);
    }

    public static void getDiscoverOpt(Object context, Object tag, JsonCallback<?> callback) {
        get(ApiUrls.getSubappInfoUrl(), tag).execute(callback);
    }

    /**
     * Same URL as fetchServerInfo plus type; both hand the answer to a new DiscoverOptCallback,
     * which handles it itself.
     */
    public static void getDiscoverOptDefault(Object tag, int type) {
        get(ApiUrls.getSubappInfoUrl(), tag).params("type", type).execute(new DiscoverOptCallback());
    }

    /**
     * No params; a new DiscoverOptCallback takes the answer.
     */
    public static void fetchServerInfo(Object tag) {
        get(ApiUrls.getSubappInfoUrl(), tag).execute(new DiscoverOptCallback());
    }

    /**
     * AppActivateCallback takes the answer; the caller gets nothing back.
     */
    public static void fetchFlagConfig(Object tag) {
        get(ApiUrls.getActivateUrl(), tag).execute(new AppActivateCallback());
    }

    /**
     * SplashAdsCallback takes the answer; nothing comes back to the caller.
     */
    public static void getSplashAds(Object tag) {
        get(ApiUrls.getAdsHomeUrl(), tag).execute(new SplashAdsCallback());
    }

    public static void sendPushToken(Object tag) {
        // deviceCode is read from AppContext when the call is made, not when the token changes.
        post(ApiUrls.getDevTokenUrl(), tag).params("deviceCode", AppContext.getInstance().getDeviceCode())
                .execute(new PushTokenCallback());
    }

    public static void reportDevice(Object tag, String deviceCode) {
        // execute(null): no callback is given, so the answer is not handled here.
        post(ApiUrls.getClientOpeUrl(), tag).params("deviceCode", deviceCode).execute(null);
    }

    /**
     * The path is built from the v1 base, not from an ApiUrls getter; timeout overrides the read
     * timeout of this request only.
     */
    public static void fetchDeviceId(Object tag, int requestCode, long timeout, AbsCallback<?> callback) {
        get(ApiUrls.getApiV1Base() + "/user/devicecode", tag).params("requestCode", requestCode).readTimeOut(timeout)
                .execute(callback);
    }

    public static void loginByAccountTimed(Object tag, int level, String deviceCode, String username, String password,
            boolean autoLogin, long timeout, JsonCallback<?> callback) {
        // The same params as loginByAccount, plus a read timeout for this request only.
        post(ApiUrls.getCheckPassUrl(), tag).params("level", level).params("deviceCode", deviceCode)
                .params("username", username).params("password", password).params("autoLogin", autoLogin)
                .readTimeOut(timeout).execute(callback);
    }

    /** The user's replies; the result goes out as an EBGetPostBarMessagesResult. */
    public static void getHisUpdates(Object tag, final int loadType, int uid, int lastId, int pageSize) {
        get(ApiUrls.getMyCommentsUrl(), tag).params("uid", uid).params("lastId", lastId).params("pageSize", pageSize)
                .execute(new JsonCallback<LzyResponse<ArrayList<PostBarMessage>>>() {
                    // Runs only for an answer that JsonCallback treats as success. msg is parsed
                    // as ArrayList<PostBarMessage> because the anonymous class fixes the type
                    // argument that dataType reads.
                    @Override
                    public void onSuccess(LzyResponse<ArrayList<PostBarMessage>> response, Call call,
                            Response rawResponse) {
                        // loadType passes through to the event so the receiver can match it to the
                        // load that asked.
                        EventBus.getDefault().post(EBGetPostBarMessagesResult.getInstance(true, loadType,
                                response.getData(), true, false));
                    }

                    @Override
                    public void onFailure(LzyResponse<ArrayList<PostBarMessage>> response, Call call,
                            Response rawResponse) {
                        // A server code, an HTTP error and no network all post the same empty
                        // result, so the receiver cannot tell them apart.
                        EventBus.getDefault().post(
                                EBGetPostBarMessagesResult.getInstance(false, loadType, null, true, false));
                    }
                });
    }

    /** A list page named by a cache key is shown from the cache first, then from the answer. */
    private static GetRequest cachedUnder(GetRequest request, String cacheKey) {
        // An empty or null key leaves the request as it was, so nothing is read from or written to
        // the cache.
        return TextUtils.isEmpty(cacheKey) ? request
                : request.cacheKey(cacheKey).cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST);
    }

    /** A page of trends news after lastId (0: the first page); the result goes out as a NewsListEvent. */
    public static void fetchUnreadMessages(Object tag, String cacheKey, int type, int count, int lastId, int pageSize,
            String[] fromUids, int flag) {
        // lastId doubles as the event's offset, so the receiver can tell a first page (0) from a
        // later one. With a cache key, the event can go out twice for one call.
        cachedUnder(get(ApiUrls.getUserMsgUrl(), tag), cacheKey).params("type", type).params("count", count)
                .params("lastId", lastId).params("pageSize", pageSize).params("fromUids", join(fromUids))
                .params("flag", flag).execute(newsListCallback(lastId));
    }

    /**
     * The trends news of the given unread pushes; type 0 loads the first page, 1 a further one. The
     * result goes out as a NewsListEvent.
     */
    public static void fetchFtaiMessages(Object tag, String cacheKey, int type, String[] fromUids) {
        // Here type is the event's offset, so 0 and 1 reach the receiver as they were passed.
        cachedUnder(get(ApiUrls.getUserMsgUrl(), tag), cacheKey).params("type", type)
                .params("fromUids", join(fromUids)).execute(newsListCallback(type));
    }

    /**
     * Parses msg as a raw JsonElement tree, then turns it back into text for
     * TrendsNews.toModelList, so the list model does its own parsing.
     */
    private static JsonCallback<LzyResponse<JsonElement>> newsListCallback(final int offset) {
        return new JsonCallback<LzyResponse<JsonElement>>() {
            @Override
            public void onSuccess(LzyResponse<JsonElement> response, Call call, Response rawResponse) {
                // A missing msg still gives a success event, with a null list.
                JsonElement data = response.getData();
                EventBus.getDefault().post(new NewsListEvent(true,
                        data == null ? null : TrendsNews.toModelList(data.toString()), offset));
            }

            @Override
            public void onFailure(LzyResponse<JsonElement> response, Call call, Response rawResponse) {
                // A failure posts no list, with the same offset so the receiver can match it to
                // its page.
                EventBus.getDefault().post(new NewsListEvent(false, null, offset));
            }
        };
    }

    public static void searchTrends(Object tag, String cacheKey, int languageCode, int gameId, int pageSize,
            AbsCallback<?> callback) {
        // languageCode, gameId and pageSize go as query params. With a cache key, the callback can
        // hear first from the cache, then from the server.
        cachedUnder(get(ApiUrls.getCircleSomeoneUrl(), tag), cacheKey).params("languageCode", languageCode)
                .params("gameId", gameId).params("pageSize", pageSize).execute(callback);
    }

    public static void getLinkedTrends(Object tag, String cacheKey, int lastCid, int gameId, int pageSize,
            AbsCallback<?> callback) {
        // Cached like searchTrends when cacheKey is not empty; lastCid, gameId and pageSize go as
        // query params.
        cachedUnder(get(ApiUrls.getCircleLinksUrl(), tag), cacheKey).params("lastCid", lastCid)
                .params("gameId", gameId).params("pageSize", pageSize).execute(callback);
    }

    public static void getTrendsByCid(Object tag, String cacheKey, int cid, AbsCallback<?> callback) {
        // The same detail URL as getCircleInfo, asked by cid instead of gid, and cacheable.
        cachedUnder(get(ApiUrls.getCircleDetailUrl(), tag), cacheKey).params("cid", cid).execute(callback);
    }

    public static void getTrendsFavorList(Object tag, String cacheKey, int cid, int page, int pageSize,
            JsonCallback<?> callback) {
        // Paged by number (page plus pageSize), and cached when a key is given.
        cachedUnder(get(ApiUrls.getFavorListUrl(), tag), cacheKey).params("cid", cid).params("page", page)
                .params("pageSize", pageSize).execute(callback);
    }

    /**
     * The v2 message URL, never cached; fromUids is joined by commas as in fetchUnreadMessages.
     */
    public static void getUnreadMessages(Object tag, int type, String[] fromUids, int pageSize, int lastId, int flag,
            AbsCallback<?> callback) {
        get(ApiUrls.getUserMsgV2Url(), tag).params("type", type).params("fromUids", join(fromUids))
                .params("pageSize", pageSize).params("lastId", lastId).params("flag", flag).execute(callback);
    }

    public static void addCollection(Object tag, int type, int sid, int collectId, JsonCallback<?> callback) {
        // POST to the collection URL; cancelCollection and removeCollection use that URL with
        // "/cancel" added.
        post(ApiUrls.getCollectionUrl(), tag).params("type", type).params("sid", sid)
                .params("collectId", collectId).execute(callback);
    }

    public static void addFriend(Object tag, int uid, JsonCallback<?> callback) {
        // uid goes as the only param.
        post(ApiUrls.getAddFriendUrl(), tag).params("uid", uid).execute(callback);
    }

    public static void addPostFavor(Object tag, int tid, JsonCallback<?> callback) {
        // tid is the only param of this favor request.
        post(ApiUrls.getCreatePostsFavorUrl(), tag).params("tid", tid).execute(callback);
    }

    public static void addTrendsComment(Object tag, int id, int uid, int toUid, int toId, String content,
            JsonCallback<?> callback) {
        // id and uid go together with toId and toUid and the content, all in one form.
        post(ApiUrls.getAddCircleCommentUrl(), tag).params("id", id).params("uid", uid).params("toUid", toUid)
                .params("toId", toId).params("content", content).execute(callback);
    }

    public static void bindAccount(Object tag, int type, String code, String password, String passwordAgain,
            String phone, int step, JsonCallback<?> callback) {
        // step is sent as given, so one URL serves each stage. passwordAgain is only sent, not
        // compared with password here.
        post(ApiUrls.getBindAcctUrl(), tag).params("type", type).params("code", code).params("password", password)
                .params("passwordAgain", passwordAgain).params("phone", phone).params("step", step).execute(callback);
    }

    public static GetRequest buildBasicRequest(Object tag) {
        // No params; the caller adds them and sends the request.
        return get(ApiUrls.getMarqueesUrl(), tag);
    }

    public static GetRequest buildCommunityRequest(Object tag, String keyword, int type, int gid, String orderKey,
            int pageSize, int flag, int tabType) {
        // Every filter goes as a query param, even when empty; the request comes back unsent.
        return get(ApiUrls.getCommunitiesUrl(), tag).params("keyword", keyword).params("type", type)
                .params("gid", gid).params("orderKey", orderKey).params("pageSize", pageSize).params("flag", flag)
                .params("tabType", tabType);
    }

    public static GetRequest buildCommunitySearchRequest(Object tag, int type, String keyword) {
        // type and keyword only; returned unsent.
        return get(ApiUrls.getYouxinSearchUrl(), tag).params("type", type).params("keyword", keyword);
    }

    public static PostRequest buildFeedbackRequest(Object tag) {
        // The v1 base path plus "/user/feedback"; the caller adds the feedback params and sends
        // it.
        return post(ApiUrls.getApiV1Base() + "/user/feedback", tag);
    }

    public static GetRequest buildStoryActivityRequest(Object tag, int type, String maxTime, int loadType) {
        // maxTime goes as text; returned unsent.
        return get(ApiUrls.getStoryUrl(), tag).params("type", type).params("maxTime", maxTime)
                .params("loadType", loadType);
    }

    public static void cancelCollection(Object tag, int collectId, int tid, JsonCallback<?> callback) {
        // Cancels by collectId and tid at the collection URL plus "/cancel".
        post(ApiUrls.getCollectionUrl() + "/cancel", tag).params("collectId", collectId)
                .params("tid", tid).execute(callback);
    }

    public static void cancelPwFc(Object tag, int id, int kind, JsonCallback<?> callback) {
        // The favor URL plus "/cancel", with id and kind; removePwFc sends the same request.
        post(ApiUrls.getFavorUrl() + "/cancel", tag).params("id", id).params("kind", kind).execute(callback);
    }

    public static void changePassword(Object tag, String password, JsonCallback<?> callback) {
        // password is the only param.
        post(ApiUrls.getCheckPassUrl(), tag).params("password", password).execute(callback);
    }

    /**
     * No params beyond the shared headers.
     */
    public static void checkAppUpdate(Object tag, JsonCallback<?> callback) {
        get(ApiUrls.getAppUpdateUrl(), tag).execute(callback);
    }

    public static void checkPhone(Object tag, String phone, String code, JsonCallback<?> callback) {
        // phone and the code go together in one POST.
        post(ApiUrls.getCheckPhoneRegistCodeUrl(), tag).params("phone", phone).params("code", code).execute(callback);
    }

    /** Asks which of the phone numbers (comma separated) belong to users. */
    public static void checkTel(Object tag, String tels, JsonCallback<?> callback) {
        // The server reads tels as one string; nothing splits it here.
        post(ApiUrls.getCheckTelUrl(), tag).params("tels", tels).execute(callback);
    }

    public static void createCollection(Object tag, int type, int tid, int commentNum, JsonCallback<?> callback) {
        // type, tid and commentNum go to the collection URL itself, not to "/cancel".
        post(ApiUrls.getCollectionUrl(), tag).params("type", type).params("tid", tid)
                .params("commentNum", commentNum).execute(callback);
    }

    public static void createStory(Object tag, String story, JsonCallback<?> callback) {
        // story goes as a single param.
        post(ApiUrls.getStoryUrl(), tag).params("story", story).execute(callback);
    }

    public static void deleteByAdmin(Object tag, int uid, int id, int type, JsonCallback<?> callback) {
        // Shares the photo delete URL with deletePhotoWall, adding uid and type.
        post(ApiUrls.getDelPhotoUrl(), tag).params("uid", uid).params("id", id).params("type", type).execute(callback);
    }

    public static void deleteCommunityMember(Object tag, int communityId, int operatorUid, JsonCallback<?> callback) {
        // The quit URL with communityId and operatorUid; removeCircleMember uses the same URL with
        // gid and type.
        post(ApiUrls.getQuitCircleUrl(), tag).params("communityId", communityId)
                .params("operatorUid", operatorUid).execute(callback);
    }

    public static void deleteNotInterestPost(Object tag, int tid, JsonCallback<?> callback) {
        // tid is the only param.
        post(ApiUrls.getUninterestedUrl(), tag).params("tid", tid).execute(callback);
    }

    public static void deleteNotice(Object tag, int tid, JsonCallback<?> callback) {
        // tid is the only param.
        post(ApiUrls.getDelMsgUrl(), tag).params("tid", tid).execute(callback);
    }

    public static void deletePhotoWall(Object tag, int id, JsonCallback<?> callback) {
        // Only id goes, where deleteByAdmin adds uid and type.
        post(ApiUrls.getDelPhotoUrl(), tag).params("id", id).execute(callback);
    }

    public static void deletePost(Object tag, int tid, JsonCallback<?> callback) {
        // Only tid goes, where deletePostByAdmin adds uid and type.
        post(ApiUrls.getDelPostUrl(), tag).params("tid", tid).execute(callback);
    }

    public static void deletePostByAdmin(Object tag, int uid, int tid, int type, JsonCallback<?> callback) {
        // Shares the post delete URL with deletePost, adding uid and type.
        post(ApiUrls.getDelPostUrl(), tag).params("uid", uid).params("tid", tid).params("type", type).execute(callback);
    }

    public static void deletePostComment(Object tag, int floor, int id, JsonCallback<?> callback) {
        // floor and id together name the comment.
        post(ApiUrls.getDelTiebaCommentUrl(), tag).params("floor", floor).params("id", id).execute(callback);
    }

    public static void deletePwComment(Object tag, int id, JsonCallback<?> callback) {
        // The comment URL plus "/delete", with id only.
        post(ApiUrls.getCommentUrl() + "/delete", tag).params("id", id).execute(callback);
    }

    public static void deleteReply(Object tag, int id, int floor, JsonCallback<?> callback) {
        // id and floor go together.
        post(ApiUrls.getDelReplayUrl(), tag).params("id", id).params("floor", floor).execute(callback);
    }

    public static void deleteTrends(Object tag, int id, JsonCallback<?> callback) {
        // id is the only param.
        post(ApiUrls.getDelCircleUrl(), tag).params("id", id).execute(callback);
    }

    public static void deleteTrendsComment(Object tag, int trendsId, int id, JsonCallback<?> callback) {
        // trendsId and id go together.
        post(ApiUrls.getDelCircleCommentUrl(), tag).params("trendsId", trendsId).params("id", id).execute(callback);
    }

    public static void deleteTrendsFavor(Object tag, int trendsId, int id, JsonCallback<?> callback) {
        // trendsId and id go to the cancel-favor URL.
        post(ApiUrls.getCancelFavorUrl(), tag).params("trendsId", trendsId).params("id", id).execute(callback);
    }

    public static void dispatchRedEnvelope(Object tag, int id, JsonCallback<?> callback) {
        // id is the only param.
        post(ApiUrls.getRedpacketsDistributionUrl(), tag).params("id", id).execute(callback);
    }

    /**
     * A GET, so url is added to the query string by OkGo's params.
     */
    public static void expandUrl(Object tag, String url, JsonCallback<?> callback) {
        get(ApiUrls.getUrlMapDecodeUrl(), tag).params("url", url).execute(callback);
    }

    public static void favor(Object tag, int sid, int type, JsonCallback<?> callback) {
        // sid and type go to the favor URL; unfavor sends the same pair to "/cancel".
        post(ApiUrls.getFavorUrl(), tag).params("sid", sid).params("type", type).execute(callback);
    }

    public static void followTag(Object tag, int tid, int elite, JsonCallback<?> callback) {
        // tid and elite go together.
        post(ApiUrls.getDealElitePostUrl(), tag).params("tid", tid).params("elite", elite).execute(callback);
    }

    /**
     * The v2 message URL, asked by action with pageSize and refresh.
     */
    public static void getActionInfo(Object tag, String action, int pageSize, int refresh, JsonCallback<?> callback) {
        get(ApiUrls.getUserMsgV2Url(), tag).params("action", action).params("pageSize", pageSize)
                .params("refresh", refresh).execute(callback);
    }

    public static void getAuthCode(Object tag, String account, String code, JsonCallback<?> callback) {
        // account and code go together.
        post(ApiUrls.getCheckMsgUrl(), tag).params("account", account).params("code", code).execute(callback);
    }

    /**
     * id and uid go as query params.
     */
    public static void getBadge(Object tag, int id, int uid, JsonCallback<?> callback) {
        get(ApiUrls.getBadgeDetailUrl(), tag).params("id", id).params("uid", uid).execute(callback);
    }

    public static void getBadgeResult(Object tag, JsonCallback<?> callback) {
        get(ApiUrls.getMedalUrl(0), tag).execute(callback);
    }

    /**
     * action is the only param.
     */
    public static void getBenefitsTasks(Object tag, int action, JsonCallback<?> callback) {
        get(ApiUrls.getTaskUrl(), tag).params("action", action).execute(callback);
    }

    public static void getBindCode(Object tag, String phone, int type, int step, JsonCallback<?> callback) {
        // phone, type and step go together.
        post(ApiUrls.getSendRegMsgUrl(), tag).params("phone", phone).params("type", type)
                .params("step", step).execute(callback);
    }

    /**
     * lastId is a long here, unlike most lastId params in this class.
     */
    public static void getCategoryFeed(Object tag, int type, int listId, long lastId, int categoryId,
            JsonCallback<?> callback) {
        get(ApiUrls.getYouxinVideosUrl(), tag).params("type", type).params("listId", listId).params("lastId", lastId)
                .params("categoryId", categoryId).execute(callback);
    }

    /**
     * The detail URL asked by gid; getTrendsByCid asks the same URL by cid.
     */
    public static void getCircleInfo(Object tag, int gid, JsonCallback<?> callback) {
        get(ApiUrls.getCircleDetailUrl(), tag).params("gid", gid).execute(callback);
    }

    /**
     * Paged by lastId with pageSize.
     */
    public static void getCircleMemberData(Object tag, int loadType, int uid, int lastId, int pageSize,
            JsonCallback<?> callback) {
        get(ApiUrls.getUserCommentsUrl(), tag).params("loadType", loadType).params("uid", uid)
                .params("lastId", lastId).params("pageSize", pageSize).execute(callback);
    }

    /**
     * The same members URL as fetchCircleMembers, with type, keyword and id.
     */
    public static void getCircleMembersCreate(Object tag, int type, String keyword, int id, JsonCallback<?> callback) {
        get(ApiUrls.getYxCircleMembersUrl(), tag).params("type", type).params("keyword", keyword)
                .params("id", id).execute(callback);
    }

    /** A page of a circle's members (after member ucId, matching keyword when one is given). */
    public static void fetchCircleMembers(Object tag, int loadType, int circleId, int ownerId, String keyword,
            int ucId, JsonCallback<?> callback) {
        get(ApiUrls.getYxCircleMembersUrl(), tag).params("loadType", loadType).params("id", circleId)
                .params("ownerId", ownerId).params("keyword", keyword).params("ucId", ucId).execute(callback);
    }

    /**
     * orderKey is a long here.
     */
    public static void getComicChannel(Object tag, int type, int channelId, long orderKey, JsonCallback<?> callback) {
        get(ApiUrls.getComicsUrl(), tag).params("type", type).params("channelId", channelId)
                .params("orderKey", orderKey).execute(callback);
    }

    /**
     * The comics URL plus "/directory", paged by number with an updateTime long.
     */
    public static void getComicDirectory(Object tag, int page, int type, long updateTime, JsonCallback<?> callback) {
        get(ApiUrls.getComicsUrl() + "/directory", tag).params("page", page).params("type", type)
                .params("updateTime", updateTime).execute(callback);
    }

    /**
     * type is the only param on the comics URL.
     */
    public static void getComicFeed(Object tag, int type, JsonCallback<?> callback) {
        get(ApiUrls.getComicsUrl(), tag).params("type", type).execute(callback);
    }

    /**
     * The collections URL with type and a long orderKey.
     */
    public static void getComicLatest(Object tag, int type, long orderKey, JsonCallback<?> callback) {
        get(ApiUrls.getCollectionsUrl(), tag).params("type", type).params("orderKey", orderKey).execute(callback);
    }

    /**
     * Like getComicChannel, plus channelIndex.
     */
    public static void getComicList(Object tag, int type, int channelIndex, int channelId, long orderKey,
            JsonCallback<?> callback) {
        get(ApiUrls.getComicsUrl(), tag).params("type", type).params("channelIndex", channelIndex)
                .params("channelId", channelId).params("orderKey", orderKey).execute(callback);
    }

    /**
     * newestId is the only param.
     */
    public static void getCommunityGameList(Object tag, long newestId, JsonCallback<?> callback) {
        get(ApiUrls.getFollowGamesUrl(), tag).params("newestId", newestId).execute(callback);
    }

    /**
     * Like getCommunityGameList, plus refresh; no OkGo cache is set up here despite the name.
     */
    public static void getCommunityGameListCached(Object tag, long newestId, boolean refresh,
            JsonCallback<?> callback) {
        get(ApiUrls.getFollowGamesUrl(), tag).params("newestId", newestId).params("refresh", refresh).execute(callback);
    }

    /**
     * loadType is the only param.
     */
    public static void getCommunityInfo(Object tag, int loadType, JsonCallback<?> callback) {
        get(ApiUrls.getCommunitiesModulesUrl(), tag).params("loadType", loadType).execute(callback);
    }

    /**
     * loadType and communityType go together.
     */
    public static void getCommunityInfoByType(Object tag, int loadType, int communityType, JsonCallback<?> callback) {
        get(ApiUrls.getCommunityTypesUrl(), tag).params("loadType", loadType)
                .params("communityType", communityType).execute(callback);
    }

    /**
     * Carries both a time cursor (lastTime) and a page number, sent as given.
     */
    public static void getCommunityList(Object tag, int type, int gid, long lastTime, int pageSize, int flag, int page,
            String filter, JsonCallback<?> callback) {
        get(ApiUrls.getCommunitiesUrl(), tag).params("type", type).params("gid", gid).params("lastTime", lastTime)
                .params("pageSize", pageSize).params("flag", flag).params("page", page)
                .params("filter", filter).execute(callback);
    }

    /**
     * uid and orderKey only.
     */
    public static void getCommunityListByUid(Object tag, int uid, String orderKey, JsonCallback<?> callback) {
        get(ApiUrls.getMyCirclesUrl(), tag).params("uid", uid).params("orderKey", orderKey).execute(callback);
    }

    /**
     * Like getCommunityList, plus keyword and showDesc.
     */
    public static void getCommunityListFiltered(Object tag, String keyword, int type, int gid, long lastTime,
            int pageSize, int flag, int page, String filter, boolean showDesc, JsonCallback<?> callback) {
        get(ApiUrls.getCommunitiesUrl(), tag).params("keyword", keyword).params("type", type).params("gid", gid)
                .params("lastTime", lastTime).params("pageSize", pageSize).params("flag", flag).params("page", page)
                .params("filter", filter).params("showDesc", showDesc).execute(callback);
    }

    /**
     * gid, keyword and content go as query params.
     */
    public static void getCommunityTags(Object tag, int gid, String keyword, String content, JsonCallback<?> callback) {
        get(ApiUrls.getTiebaTagsUrl(), tag).params("gid", gid).params("keyword", keyword)
                .params("content", content).execute(callback);
    }

    /**
     * type is the only param; getExtendConfig sends the same request, so changing one does not
     * change the other.
     */
    public static void getExtend(Object tag, int type, JsonCallback<?> callback) {
        get(ApiUrls.getPointsUrl(), tag).params("type", type).execute(callback);
    }

    /**
     * The same URL and param as getExtend.
     */
    public static void getExtendConfig(Object tag, int type, JsonCallback<?> callback) {
        get(ApiUrls.getPointsUrl(), tag).params("type", type).execute(callback);
    }

    /**
     * uid, followType and orderKey go as query params.
     */
    public static void getFansList(Object tag, int uid, int followType, String orderKey, JsonCallback<?> callback) {
        get(ApiUrls.getSomeoneFollowsUrl(), tag).params("uid", uid).params("followType", followType)
                .params("orderKey", orderKey).execute(callback);
    }

    /**
     * type, count and from go together.
     */
    public static void getFlagItem(Object tag, int type, int count, int from, JsonCallback<?> callback) {
        get(ApiUrls.getTiebaModulesUrl(), tag).params("type", type).params("count", count)
                .params("from", from).execute(callback);
    }

    /**
     * type is the only param.
     */
    public static void getFriendsList(Object tag, int type, JsonCallback<?> callback) {
        get(ApiUrls.getUserFriendsUrl(), tag).params("type", type).execute(callback);
    }

    /**
     * type and giftId go together.
     */
    public static void getGameGift(Object tag, int type, int giftId, JsonCallback<?> callback) {
        get(ApiUrls.getLibaoDetailUrl(), tag).params("type", type).params("giftId", giftId).execute(callback);
    }

    /**
     * Paged by lastId with pageSize.
     */
    public static void getGameGiftList(Object tag, int loadType, String keyword, int giftType, int pageSize,
            int lastId, JsonCallback<?> callback) {
        get(ApiUrls.getLibaoListUrl(), tag).params("loadType", loadType).params("keyword", keyword)
                .params("giftType", giftType).params("pageSize", pageSize).params("lastId", lastId).execute(callback);
    }

    public static void getGiftCode(Object tag, int type, int giftId, JsonCallback<?> callback) {
        // A POST, unlike getGameGift, which reads the same gift by GET.
        post(ApiUrls.getLibaoGetCodeUrl(), tag).params("type", type).params("giftId", giftId).execute(callback);
    }

    /**
     * type and tid go together.
     */
    public static void getGoodFriends(Object tag, int type, int tid, JsonCallback<?> callback) {
        get(ApiUrls.getPostMembersUrl(), tag).params("type", type).params("tid", tid).execute(callback);
    }

    /**
     * floorType is a long; every other param is an int or text.
     */
    public static void getH5Recommend(Object tag, int status, int tid, long floorType, int pcId, int order, int count,
            String orderKey, JsonCallback<?> callback) {
        get(ApiUrls.getPostReplyDetailUrl(), tag).params("status", status).params("tid", tid)
                .params("floorType", floorType).params("pcId", pcId).params("order", order).params("count", count)
                .params("orderKey", orderKey).execute(callback);
    }

    /** The replies of one floor (comment pcId) of post pid, in pages after sequence. */
    public static void getH5RecommendByPcid(Object tag, int requestType, int pcId, int pid, int orderType,
            int sequence, String orderKey, JsonCallback<?> callback) {
        get(ApiUrls.getPostReplyDetailUrl(), tag).params("requestType", requestType).params("pcId", pcId)
                .params("pid", pid).params("orderType", orderType).params("sequence", sequence)
                .params("orderKey", orderKey).execute(callback);
    }

    /**
     * topicId is built into the URL itself, not sent as a param.
     */
    public static void getSpecialTopic(Object tag, int topicId, JsonCallback<?> callback) {
        get(ApiUrls.getSpecialTopicUrl(topicId), tag).execute(callback);
    }

    /**
     * freshTime is a long.
     */
    public static void getHeroHome(Object tag, int requestType, long freshTime, JsonCallback<?> callback) {
        get(ApiUrls.getHerosUrl(), tag).params("requestType", requestType)
                .params("freshTime", freshTime).execute(callback);
    }

    /**
     * Paged by a text cursor, not by lastId.
     */
    public static void getHisRecommend(Object tag, int loadType, int uid, String cursor, int pageSize,
            JsonCallback<?> callback) {
        get(ApiUrls.getUserPostsUrl(), tag).params("loadType", loadType).params("uid", uid).params("cursor", cursor)
                .params("pageSize", pageSize).execute(callback);
    }

    /**
     * Takes any AbsCallback, not only a JsonCallback.
     */
    public static void getHomeCategories(Object tag, int type, AbsCallback<?> callback) {
        get(ApiUrls.getYouxinModulesUrl(), tag).params("type", type).execute(callback);
    }

    /**
     * orderKey is a long, with pageSize and categoryId.
     */
    public static void getHomePageFeed(Object tag, int type, long orderKey, int pageSize, int categoryId,
            JsonCallback<?> callback) {
        get(ApiUrls.getYouxinHandpickUrl(), tag).params("type", type).params("orderKey", orderKey)
                .params("pageSize", pageSize).params("categoryId", categoryId).execute(callback);
    }

    /**
     * The v2 message URL with loadType, type and orderKey.
     */
    public static void getMessageList(Object tag, int loadType, int type, String orderKey, JsonCallback<?> callback) {
        get(ApiUrls.getUserMsgV2Url(), tag).params("loadType", loadType).params("type", type)
                .params("orderKey", orderKey).execute(callback);
    }

    /**
     * Carries both lastId and page, sent as given.
     */
    public static void getNewGameStrategy(Object tag, int loadType, int gZoneId, int tagId, int lastId, int pageSize,
            int page, JsonCallback<?> callback) {
        get(ApiUrls.getDatacenterArticlesUrl(), tag).params("loadType", loadType).params("gZoneId", gZoneId)
                .params("tagId", tagId).params("lastId", lastId).params("pageSize", pageSize)
                .params("page", page).execute(callback);
    }

    /**
     * type is the only param.
     */
    public static void getOwnedPendants(Object tag, int type, JsonCallback<?> callback) {
        get(ApiUrls.getStoryRoleAvatarUrl(), tag).params("type", type).execute(callback);
    }

    /**
     * No params beyond the shared headers.
     */
    public static void getPartTimeInviteCode(Object tag, JsonCallback<?> callback) {
        get(ApiUrls.getInviteCodeUrl(), tag).execute(callback);
    }

    /**
     * id is the only param.
     */
    public static void getPhotoList(Object tag, int id, JsonCallback<?> callback) {
        get(ApiUrls.getWelfarePhotosUrl(), tag).params("id", id).execute(callback);
    }

    /**
     * id is the only param.
     */
    public static void getPhotoWall(Object tag, int id, JsonCallback<?> callback) {
        get(ApiUrls.getPhotowallPhotoUrl(), tag).params("id", id).execute(callback);
    }

    /**
     * mode and wallId go together.
     */
    public static void getPhotoWalls(Object tag, int mode, int wallId, JsonCallback<?> callback) {
        get(ApiUrls.getPhotowallPhotosUrl(), tag).params("mode", mode).params("wallId", wallId).execute(callback);
    }

    /**
     * The same photos URL as getPhotoWalls, with type and subType in place of mode.
     */
    public static void getPhotoWallsBySearch(Object tag, int wallId, int type, int subType, JsonCallback<?> callback) {
        get(ApiUrls.getPhotowallPhotosUrl(), tag).params("wallId", wallId).params("type", type)
                .params("subType", subType).execute(callback);
    }

    /**
     * No params beyond the shared headers.
     */
    public static void getPopInfo(Object tag, JsonCallback<?> callback) {
        get(ApiUrls.getPopInfoUrl(), tag).execute(callback);
    }

    /**
     * tid is the only param; requestPhotoWallFavors uses the same URL with rid.
     */
    public static void getPostFavor(Object tag, int tid, JsonCallback<?> callback) {
        get(ApiUrls.getFavorUsersUrl(), tag).params("tid", tid).execute(callback);
    }

    /**
     * A POST with no params; getSignInMsg reads the same URL by GET.
     */
    public static void getPostSignIn(Object tag, JsonCallback<?> callback) {
        post(ApiUrls.getSigninUrl(), tag).execute(callback);
    }

    /**
     * No params beyond the shared headers.
     */
    public static void getPrActiveKey(Object tag, JsonCallback<?> callback) {
        get(ApiUrls.getActiveKeyUrl(), tag).execute(callback);
    }

    public static void getPrActiveKeyByCode(Object tag, String code, JsonCallback<?> callback) {
        // code is the only param.
        post(ApiUrls.getActivingUrl(), tag).params("code", code).execute(callback);
    }

    /**
     * No params beyond the shared headers.
     */
    public static void getPriceRange(Object tag, JsonCallback<?> callback) {
        get(ApiUrls.getPriceRangeUrl(), tag).execute(callback);
    }

    /**
     * actionType, pageSize and orderKey go as query params.
     */
    public static void getRecommendFollowUsers(Object tag, int actionType, int pageSize, String orderKey,
            JsonCallback<?> callback) {
        get(ApiUrls.getRecommendFollowUsersUrl(), tag).params("actionType", actionType).params("pageSize", pageSize)
                .params("orderKey", orderKey).execute(callback);
    }

    /**
     * Paged by lastId.
     */
    public static void getRecordsByRid(Object tag, int type, int rid, int kind, int lastId, JsonCallback<?> callback) {
        get(ApiUrls.getCommentsUrl(), tag).params("type", type).params("rid", rid).params("kind", kind)
                .params("lastId", lastId).execute(callback);
    }

    /**
     * Asked by type; getRedEnvelopesRecords asks the same URL by status.
     */
    public static void getRedEnvelopesByTid(Object tag, int type, int tid, String orderKey,
            JsonCallback<?> callback) {
        get(ApiUrls.getRedpacketRecordsUrl(), tag).params("type", type).params("tid", tid)
                .params("orderKey", orderKey).execute(callback);
    }

    /**
     * status, tid and orderKey go as query params.
     */
    public static void getRedEnvelopesRecords(Object tag, int status, int tid, String orderKey,
            JsonCallback<?> callback) {
        get(ApiUrls.getRedpacketRecordsUrl(), tag).params("status", status).params("tid", tid)
                .params("orderKey", orderKey).execute(callback);
    }

    public static void getRoleByAvatar(Object tag, String avatar, JsonCallback<?> callback) {
        // avatar is the only param.
        post(ApiUrls.getStoryRoleAvatarUrl(), tag).params("avatar", avatar).execute(callback);
    }

    /**
     * No params; searchRoleClassify uses the same URL with filters.
     */
    public static void getRoleClassify(Object tag, JsonCallback<?> callback) {
        get(ApiUrls.getStoryCateRolesUrl(), tag).execute(callback);
    }

    /**
     * No params, and any AbsCallback can take the answer.
     */
    public static void getSessionData(Object tag, AbsCallback<?> callback) {
        get(ApiUrls.getUserMsgUrl(), tag).execute(callback);
    }

    /**
     * type is text here, unlike most type params in this class.
     */
    public static void getShoppingList(Object tag, String type, int count, JsonCallback<?> callback) {
        get(ApiUrls.getProductUrl(), tag).params("type", type).params("count", count).execute(callback);
    }

    /**
     * GET with no params; getPostSignIn posts to the same URL.
     */
    public static void getSignInMsg(Object tag, JsonCallback<?> callback) {
        get(ApiUrls.getSigninUrl(), tag).execute(callback);
    }

    /**
     * sort and order are text; page is a number.
     */
    public static void getStoryCovers(Object tag, int loadType, String sort, int page, String order, int type,
            JsonCallback<?> callback) {
        get(ApiUrls.getStoryBannersUrl(), tag).params("loadType", loadType).params("sort", sort).params("page", page)
                .params("order", order).params("type", type).execute(callback);
    }

    /**
     * postId is the only param.
     */
    public static void getStoryVote(Object tag, int postId, JsonCallback<?> callback) {
        get(ApiUrls.getTieziVoteInfoUrl(), tag).params("postId", postId).execute(callback);
    }

    /**
     * orderId is a long; tagName is text.
     */
    public static void getTagVideos(Object tag, int requestType, long orderId, String tagName, int page, int groupId,
            int type, JsonCallback<?> callback) {
        get(ApiUrls.getTagVideosUrl(), tag).params("requestType", requestType).params("orderId", orderId)
                .params("tagName", tagName).params("page", page).params("groupId", groupId)
                .params("type", type).execute(callback);
    }

    /**
     * No params beyond the shared headers.
     */
    public static void getTagsInfo(Object tag, JsonCallback<?> callback) {
        get(ApiUrls.getRecommendTagsUrl(), tag).execute(callback);
    }

    /**
     * uploadGid is a boolean, sent as its text.
     */
    public static void getThreeLayersVideos(Object tag, int requestType, int refresh, int groupId, boolean uploadGid,
            int categoryId, long orderKey, int pageSize, JsonCallback<?> callback) {
        get(ApiUrls.getYouxinVideosUrl(), tag).params("requestType", requestType).params("refresh", refresh)
                .params("groupId", groupId).params("uploadGid", uploadGid).params("categoryId", categoryId)
                .params("orderKey", orderKey).params("pageSize", pageSize).execute(callback);
    }

    /** The play address of video id; the answer's msg holds it. type says which screen asks. */
    public static void getVideoLink(Object tag, int id, int type, JsonCallback<?> callback) {
        get(ApiUrls.getVideoLinkUrl(id), tag).params("type", type).execute(callback);
    }

    /**
     * Paged by lastId with pageSize; tradeType goes as an extra filter.
     */
    public static void getTransactionRecords(Object tag, int type, int loadType, int lastId, int pageSize,
            int tradeType, JsonCallback<?> callback) {
        get(ApiUrls.getCoinTradeUrl(), tag).params("type", type).params("loadType", loadType).params("lastId", lastId)
                .params("pageSize", pageSize).params("tradeType", tradeType).execute(callback);
    }

    /**
     * ids is one text, sent unsplit.
     */
    public static void getTrendsComments(Object tag, String ids, JsonCallback<?> callback) {
        get(ApiUrls.getCommentsUrl(), tag).params("ids", ids).execute(callback);
    }

    public static void getTrendsCommentsBatch(Object tag, String comments, JsonCallback<?> callback) {
        // comments is one text posted as a single param.
        post(ApiUrls.getAddCircleCommentsUrl(), tag).params("comments", comments).execute(callback);
    }

    public static void getTrendsFavor(Object tag, int trendsId, int trendsUid, JsonCallback<?> callback) {
        // trendsId and trendsUid go together.
        post(ApiUrls.getCreateFavorUrl(), tag).params("trendsId", trendsId)
                .params("trendsUid", trendsUid).execute(callback);
    }

    /**
     * Paged by page number with an orderKey text.
     */
    public static void getUserBadges(Object tag, int uid, int type, String orderKey, int page, int categoryId,
            JsonCallback<?> callback) {
        get(ApiUrls.getMedalListUrl(), tag).params("uid", uid).params("type", type).params("orderKey", orderKey)
                .params("page", page).params("categoryId", categoryId).execute(callback);
    }

    /**
     * action and id go together.
     */
    public static void getUserTrades(Object tag, int action, int id, JsonCallback<?> callback) {
        get(ApiUrls.getYxCircleListUrl(), tag).params("action", action).params("id", id).execute(callback);
    }

    /**
     * pullMode and uid go together.
     */
    public static void getVisitUser(Object tag, int pullMode, int uid, JsonCallback<?> callback) {
        get(ApiUrls.getUserInfosUrl(), tag).params("pullMode", pullMode).params("uid", uid).execute(callback);
    }

    /**
     * code, appId, uid and tradeType go as query params.
     */
    public static void getWithdrawInfo(Object tag, String code, String appId, int uid, int tradeType,
            JsonCallback<?> callback) {
        get(ApiUrls.getPocketMoneyUrl(), tag).params("code", code).params("appId", appId).params("uid", uid)
                .params("tradeType", tradeType).execute(callback);
    }

    /**
     * The same URL as getWithdrawInfo, with no params.
     */
    public static void getWithdrawInfoList(Object tag, JsonCallback<?> callback) {
        get(ApiUrls.getPocketMoneyUrl(), tag).execute(callback);
    }

    public static void getWxTradeInfo(Object tag, int gameId, String appId, JsonCallback<?> callback) {
        // gameId and appId go together.
        post(ApiUrls.getAddTradeInfoUrl(), tag).params("gameId", gameId).params("appId", appId).execute(callback);
    }

    /**
     * Paged by lastId with pageSize.
     */
    public static void getYellowPhotoSets(Object tag, int loadType, int pageSize, int lastId,
            JsonCallback<?> callback) {
        get(ApiUrls.getWelfarePhotoUrl(), tag).params("loadType", loadType).params("pageSize", pageSize)
                .params("lastId", lastId).execute(callback);
    }

    public static void joinCircle(Object tag, int gid, JsonCallback<?> callback) {
        // gid is the only param; rejoinCircle adds type.
        post(ApiUrls.getJoinCircleUrl(), tag).params("gid", gid).execute(callback);
    }

    public static void loadThreeLayersVideos(Object tag, int requestType, int refresh, int groupId,
            boolean uploadGid, int categoryId, long orderKey, int pageSize, JsonCallback<?> callback) {
        // Sends exactly what getThreeLayersVideos sends, with the arguments in the same order.
        getThreeLayersVideos(tag, requestType, refresh, groupId, uploadGid, categoryId, orderKey, pageSize, callback);
    }

    public static void lockPost(Object tag, int tid, JsonCallback<?> callback) {
        // tid is the only param.
        post(ApiUrls.getTiebasLockUrl(), tag).params("tid", tid).execute(callback);
    }

    public static void loginByAccount(Object tag, int level, String deviceCode, String username, String password,
            boolean autoLogin, JsonCallback<?> callback) {
        // Each value goes as a form param; autoLogin is sent as its text.
        post(ApiUrls.getCheckPassUrl(), tag).params("level", level).params("deviceCode", deviceCode)
                .params("username", username).params("password", password)
                .params("autoLogin", autoLogin).execute(callback);
    }

    public static void muteCircleMember(Object tag, int forbiddenTime, int uid, int circleId, int ucId,
            JsonCallback<?> callback) {
        // The ban URL with forbiddenTime, uid, circleId and ucId; setCommunityMemberBan uses the
        // same URL with other params.
        post(ApiUrls.getBanMemberUrl(), tag).params("forbiddenTime", forbiddenTime).params("uid", uid)
                .params("circleId", circleId).params("ucId", ucId).execute(callback);
    }

    public static void postAct(Object tag, int tid, int top, JsonCallback<?> callback) {
        // tid and top go together.
        post(ApiUrls.getDealTopPostUrl(), tag).params("tid", tid).params("top", top).execute(callback);
    }

    public static void postPwComment(Object tag, int type, int rid, int commentId, int toUid, String content,
            String nonce, JsonCallback<?> callback) {
        // nonce goes with the content; it is sent as the caller gives it.
        post(ApiUrls.getCommentUrl(), tag).params("type", type).params("rid", rid).params("commentId", commentId)
                .params("toUid", toUid).params("content", content).params("nonce", nonce).execute(callback);
    }

    public static void postPwFc(Object tag, int id, int kind, JsonCallback<?> callback) {
        // id and kind go to the favor URL itself, not "/cancel".
        post(ApiUrls.getFavorUrl(), tag).params("id", id).params("kind", kind).execute(callback);
    }

    public static void rejoinCircle(Object tag, int gid, int type, JsonCallback<?> callback) {
        // The join URL with gid and type.
        post(ApiUrls.getJoinCircleUrl(), tag).params("gid", gid).params("type", type).execute(callback);
    }

    public static void removeCircleMember(Object tag, int gid, int type, JsonCallback<?> callback) {
        // The quit URL with gid and type.
        post(ApiUrls.getQuitCircleUrl(), tag).params("gid", gid).params("type", type).execute(callback);
    }

    public static void removeCollection(Object tag, int collectId, int type, JsonCallback<?> callback) {
        // The collection URL plus "/cancel", by collectId and type.
        post(ApiUrls.getCollectionUrl() + "/cancel", tag).params("collectId", collectId)
                .params("type", type).execute(callback);
    }

    public static void removePwFc(Object tag, int id, int kind, JsonCallback<?> callback) {
        // The same request as cancelPwFc.
        post(ApiUrls.getFavorUrl() + "/cancel", tag).params("id", id).params("kind", kind).execute(callback);
    }

    public static void replyPost(Object tag, int tid, int pcId, int uid, String content, int atId, int replyId,
            String nonce, JsonCallback<?> callback) {
        // Every id goes together with the content and nonce in one form.
        post(ApiUrls.getCreateReplayUrl(), tag).params("tid", tid).params("pcId", pcId).params("uid", uid)
                .params("content", content).params("atId", atId).params("replyId", replyId)
                .params("nonce", nonce).execute(callback);
    }

    public static void reportAppPlatform(Object tag, JsonCallback<?> callback) {
        // No params beyond the shared headers.
        post(ApiUrls.getLogoutUrl(), tag).execute(callback);
    }

    public static void reportMessageRead(Object tag, int uid, int tid, int type, JsonCallback<?> callback) {
        // uid, tid and type go to the client-operation URL.
        post(ApiUrls.getClientOpeUrl(), tag).params("uid", uid).params("tid", tid)
                .params("type", type).execute(callback);
    }

    public static void requestAddFriend(Object tag, int uid, JsonCallback<?> callback) {
        post(ApiUrls.getDelFriendUrl(), tag).params("uid", uid).execute(callback);
    }

    /**
     * rid, type and lastId go as query params.
     */
    public static void requestPhotoWallFavors(Object tag, int rid, int type, int lastId, JsonCallback<?> callback) {
        get(ApiUrls.getFavorUsersUrl(), tag).params("rid", rid).params("type", type)
                .params("lastId", lastId).execute(callback);
    }

    public static GetRequest requestTrends(Object tag, int newType, String url, int lastCid, int pageSize,
            AbsCallback<?> callback) {
        GetRequest request = get(url, tag).params("newType", newType).params("lastCid", lastCid)
                .params("pageSize", pageSize);
        // Sent before returning with the caller's URL, not an ApiUrls getter; the returned request
        // can be sent again.
        request.execute(callback);
        return request;
    }

    /**
     * Paged by lastId with pageSize.
     */
    public static void requestUserPhotoWallList(Object tag, int lastId, int uid, int pageSize,
            JsonCallback<?> callback) {
        get(ApiUrls.getUserPhotowallUrl(), tag).params("lastId", lastId).params("uid", uid)
                .params("pageSize", pageSize).execute(callback);
    }

    public static void robRedEnvelope(Object tag, int id, JsonCallback<?> callback) {
        // id is the only param.
        post(ApiUrls.getRedpacketsDistributionUrl(), tag).params("id", id).execute(callback);
    }

    public static void searchComics(Object tag, int type, String tagName, long orderKey, String logKey,
            JsonCallback<?> callback) {
        get(ApiUrls.getTagComicsUrl(), tag).params("type", type).params("tagName", tagName)
                .params("orderKey", orderKey).params("logKey", logKey).execute(callback);
    }

    public static void searchRoleClassify(Object tag, int type, int count, String tab, String orderKey,
            JsonCallback<?> callback) {
        get(ApiUrls.getStoryCateRolesUrl(), tag).params("type", type).params("count", count).params("tab", tab)
                .params("orderKey", orderKey).execute(callback);
    }

    public static void sendComment(Object tag, int type, int sid, int cuid, int commentId, String content,
            String nonce, JsonCallback<?> callback) {
        // sid and cuid go together with the content, commentId and nonce.
        post(ApiUrls.getCommentUrl(), tag).params("type", type).params("sid", sid).params("cuid", cuid)
                .params("commentId", commentId).params("content", content).params("nonce", nonce).execute(callback);
    }

    public static void sendRedEnvelope(Object tag, int count, int type, int id, int amount, String verifyCode,
            JsonCallback<?> callback) {
        // amount and count are ints, sent with verifyCode as given.
        post(ApiUrls.getTiebaRedpacketsUrl(), tag).params("count", count).params("type", type).params("id", id)
                .params("amount", amount).params("verifyCode", verifyCode).execute(callback);
    }

    public static void sendVerificationCode(Object tag, String phone, JsonCallback<?> callback) {
        // phone is the only param.
        post(ApiUrls.getSendPhoneRegistMsgUrl(), tag).params("phone", phone).execute(callback);
    }

    public static void setCommunityMemberBan(Object tag, int communityId, int uid, int operatorUid, int banType,
            int banFlag, JsonCallback<?> callback) {
        // banType and banFlag go together with the ids.
        post(ApiUrls.getBanMemberUrl(), tag).params("communityId", communityId).params("uid", uid)
                .params("operatorUid", operatorUid).params("banType", banType)
                .params("banFlag", banFlag).execute(callback);
    }

    public static void setPassword(Object tag, String password, String oldPassword, int type,
            JsonCallback<?> callback) {
        // password and oldPassword go together with type.
        post(ApiUrls.getResetPassUrl(), tag).params("password", password).params("oldPassword", oldPassword)
                .params("type", type).execute(callback);
    }

    public static void setPostAct(Object tag, int id, int flag, JsonCallback<?> callback) {
        // id and flag go together.
        post(ApiUrls.getCollectUrl(), tag).params("id", id).params("flag", flag).execute(callback);
    }

    public static void setPostFlag(Object tag, int id, int flag, JsonCallback<?> callback) {
        // id and flag go together.
        post(ApiUrls.getLikeUrl(), tag).params("id", id).params("flag", flag).execute(callback);
    }

    public static void setPostHidden(Object tag, int tid, int hide, JsonCallback<?> callback) {
        // tid and hide go together.
        post(ApiUrls.getHidePostUrl(), tag).params("tid", tid).params("hide", hide).execute(callback);
    }

    /**
     * A GET, so url is added to the query string by OkGo's params.
     */
    public static void shortenUrl(Object tag, String url, JsonCallback<?> callback) {
        get(ApiUrls.getUrlMapEncodeUrl(), tag).params("url", url).execute(callback);
    }

    public static void submitWxTrade(Object tag, String appId, int id, int fen, int number, JsonCallback<?> callback) {
        // fen and number go as ints with appId and id.
        post(ApiUrls.getUpdatePayTradeUrl(), tag).params("appId", appId).params("id", id).params("fen", fen)
                .params("number", number).execute(callback);
    }

    public static void switchBadgeFlag(Object tag, int flag, JsonCallback<?> callback) {
        // flag is the only param.
        post(ApiUrls.getMedalSwitchUrl(), tag).params("flag", flag).execute(callback);
    }

    public static void toggleFavor(Object tag, int id, int type, boolean favor, JsonCallback<?> callback) {
        // favor is a boolean, sent as its text.
        post(ApiUrls.getFavorUrl(), tag).params("id", id).params("type", type).params("favor", favor).execute(callback);
    }

    public static void unfavor(Object tag, int sid, int type, JsonCallback<?> callback) {
        // The favor URL plus "/cancel", by sid and type.
        post(ApiUrls.getFavorUrl() + "/cancel", tag).params("sid", sid).params("type", type).execute(callback);
    }

    public static void unlockPost(Object tag, int tid, JsonCallback<?> callback) {
        // tid is the only param.
        post(ApiUrls.getTiebasLockUrl(), tag).params("tid", tid).execute(callback);
    }

    public static void updateGroupMember(Object tag, int tid, int gid, JsonCallback<?> callback) {
        // tid and gid go together.
        post(ApiUrls.getUpdateGameOfPostUrl(), tag).params("tid", tid).params("gid", gid).execute(callback);
    }

    public static void voteStory(Object tag, int activityId, int postId, JsonCallback<?> callback) {
        // activityId and one postId; voteStoryPosts sends several ids as one text.
        post(ApiUrls.getVotesSendUrl(), tag).params("activityId", activityId)
                .params("postId", postId).execute(callback);
    }

    public static void voteStoryPosts(Object tag, int activityId, String ids, JsonCallback<?> callback) {
        // ids is one text sent unsplit.
        post(ApiUrls.getVotesSendUrl(), tag).params("activityId", activityId).params("ids", ids).execute(callback);
    }

    public static void voteTl(Object tag, int voteId, String item, JsonCallback<?> callback) {
        // voteId and item go together.
        post(ApiUrls.getTieziVoteUrl(), tag).params("voteId", voteId).params("item", item).execute(callback);
    }
}
