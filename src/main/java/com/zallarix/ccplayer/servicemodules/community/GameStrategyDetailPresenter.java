/*
 * Presenter for a web-based detail page (article, strategy or video) that connects the page's
 * JavaScript bridge to the native screen behind IGameStrategyDetailView. init registers named
 * bridge handlers on a ResultCallback. Those handlers open other screens, share, praise, collect,
 * preview images and track comment counts. Page state (content id, collect id, title, image, share
 * URL, play link, share filter) is stored in fields by parseShareMsg and later read by
 * getShareMsg, shareToHub and the ApiRequests calls. Results go back to the native view through
 * mView and to the page through mClient.onData. init must run before anything that needs mClient.
 * releaseResourceView nulls the view, client and listener, and the methods that check mView then
 * return without effect.
 */
package com.zallarix.ccplayer.servicemodules.community;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.app.TaskManager;
import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.RedPoint;
import com.zallarix.ccplayer.servicemodules.ResultCallback;
import com.zallarix.ccplayer.servicemodules.browserimages.BrowserWebPhotoActivity;
import com.zallarix.ccplayer.servicemodules.comic.activities.ComicTagActivity;
import com.zallarix.ccplayer.servicemodules.comic.event.ComicCommentEvent;
import com.zallarix.ccplayer.servicemodules.community.activities.CommentActivity;
import com.zallarix.ccplayer.servicemodules.community.activities.NewGameStrategyActivity;
import com.zallarix.ccplayer.servicemodules.community.models.GameStrategy;
import com.zallarix.ccplayer.servicemodules.community.models.JSArticleDetailHandlerModel;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.gamedatabase.activities.GameDataActivity;
import com.zallarix.ccplayer.servicemodules.home.activities.HeroActivity;
import com.zallarix.ccplayer.servicemodules.home.eventbuses.EBCollect;
import com.zallarix.ccplayer.servicemodules.home.models.RecommendData;
import com.zallarix.ccplayer.servicemodules.login.activities.LoginControlActivity;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.EBLogin;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.me.activities.WebActivity;
import com.zallarix.ccplayer.servicemodules.me.activities.YellowActivity;
import com.zallarix.ccplayer.servicemodules.me.models.MyCollection;
import com.zallarix.ccplayer.servicemodules.photowall.activities.PhotoWallActivity;
import com.zallarix.ccplayer.servicemodules.photowall.models.PwFCWrapper;
import com.zallarix.ccplayer.servicemodules.reports.ReportDialog;
import com.zallarix.ccplayer.servicemodules.setting.activities.SettingActivity;
import com.zallarix.ccplayer.servicemodules.shares.ShareDialog;
import com.zallarix.ccplayer.servicemodules.shares.ShareMsg;
import com.zallarix.ccplayer.servicemodules.shares.ThirdPartyShareActivity;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.VideoNavigator;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.VideoItemData;
import com.zallarix.ccplayer.servicemodules.trends.activities.TrendsActivity;
import com.zallarix.ccplayer.servicemodules.trends.activities.TrendsPublishActivity;
import com.zallarix.ccplayer.servicemodules.videos.activities.ContinuousVideoDetailActivity;
import com.zallarix.ccplayer.servicemodules.videos.activities.VideoActivity;
import com.zallarix.ccplayer.servicemodules.videos.activities.VideoDetailActivity;
import com.zallarix.ccplayer.servicemodules.videos.activities.VideoListTagActivity;
import com.zallarix.ccplayer.servicemodules.videos.activities.VideosCacheActivity;
import com.zallarix.ccplayer.servicemodules.visituserdetail.views.VisitUserDetailActivity;
import com.zallarix.lib.showlargeimage.showimage.ImageInfo;
import com.zallarix.lib.showlargeimage.showimage.OnImageInfo;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.lib.showlargeimage.showimage.ShowImageWindowActivity;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.ClipboardUtil;
import com.zallarix.util.ActivityUtil;
import com.zallarix.util.JsBridgeWebViewClient;
import com.zallarix.util.LinkClickableSpan;
import com.zallarix.util.StatisticsUtil;
import com.zallarix.util.TimeUtils;
import com.zallarix.widget.TagView;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadService;
import com.zallarix.lib.showlargeimage.decode.ImageUtils;
import com.orangegangsters.github.swiperefreshlayout.library.WebViewManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class GameStrategyDetailPresenter {

    public static final int TYPE_COMMENT_STRATEGY = 2;
    /**
     * Type code passed to ApiRequests.favor and ApiRequests.unfavor when the praiseVideo handler
     * praises or unpraises the current sid.
     */
    public static final int TYPE_FAVOR_VIDEO = 5;
    public static final int TYPE_INFORMATION_SPECIAL = 6;
    private static final String TAG =  "GameStrategyDetailPresenter";

    /**
     * JSON key holding the share-filter text that the onShareArticle "more" branch and
     * parseShareMsg hand to ShareDialog.parseFilter.
     */
    private static final String TYPE_FILTER_SHARE = "filter";

    /**
     * Host view for every UI action. Set by the constructors and cleared by releaseResourceView,
     * so handlers and async callbacks test it for null before touching the activity.
     */
    IGameStrategyDetailView mView;
    protected int gid;
    /**
     * Id of the content on screen. It is sent in the favor, collect, comment and share requests.
     * parseShareMsg and the recommendVideo handler can replace it, and sendComment compares server
     * results against it.
     */
    protected int sid;
    /**
     * The config value is only a starting default: every constructor overwrites defaultColor with
     * its bgcolor argument.
     */
    protected int defaultColor = AppConfigManager.getInstance().getNavigationBgColor();
    /**
     * Starts as the text colour passed to the constructor. parseShareMsg replaces it only when the
     * page sends a non-empty colour that Color.parseColor accepts.
     */
    protected int titleColor = defaultColor;
    protected String title;
    protected String imgUrl;
    protected String url;
    protected String shareUrl;
    protected String brief;
    /**
     * Comment total. It stays -1 until the page's commentCount message or a sendComment response
     * sets it. performComment shows its sofa hint only when the value is exactly 0, so an unknown
     * count of -1 gives no hint.
     */
    protected int mCommentNum = -1;
    OnShowLocalView mOnShowLocalView;
    /**
     * Set to true after a successful add or remove of a collection in collect().
     */
    boolean isUpdate = false;

    /**
     * Filled from the page's "dictId". A value above 0 makes updateView store the page url under
     * this id and ask the view to show the dictionary entry.
     */
    protected int mDictId;
    // 播放链接（本地路径 或者 直接播放链接）
    String mPlayLink;
    /**
     * Collection id of the current content. collect() treats any value <= 0 as "not collected" and
     * adds a collection; a positive value is removed by that id. handleCollectSuccess sets it to
     * the new id or to 0.
     */
    protected int mCollectId;
    /**
     * Filters used when the native share button opens the share dialog. They are replaced only
     * when a page share message contains a "filter" key.
     */
    private String[] mFilterStr = ShareDialog.DEFAULT_FILTERS;
    /**
     * Content type copied into ShareMsg.type. It is 1 from the plain constructors, caller-chosen
     * in the second constructor, and 4 from the play-link constructor; getShareMsg attaches
     * mPlayLink only for 4.
     */
    private int type = 1;
    /**
     * Reused list for the image viewer. showLargeImage clears it on each call, so only the latest
     * preview set is kept.
     */
    private ArrayList<OnImageInfo> imageInfoList;

    /**
     * Special-topic link and title from parseShareMsg. The title is pushed to the view in
     * updateView, and the url is exposed through getSpecialTopicUrl.
     */
    protected String mSpecialTopicUrl;
    protected String mSpecialTopicTitle;

    /**
     * Bridge channel saved by init. It pushes events ("favor", "collect", "comment",
     * "sendComment", "inputComment", "scrollToComment") back to the page, and stays null until
     * init runs.
     */
    ResultCallback mClient;

    /**
     * Full constructor with the default content type 1; it leaves mPlayLink unset.
     */
    public GameStrategyDetailPresenter(int gid, int sid, int collectid, String title, String imgUrl, String url, String shareUrl, String brief, int bgcolor, int txcolor, IGameStrategyDetailView mView) {
        this.gid = gid;
        this.sid = sid;
        this.mCollectId = collectid;
        this.title = title;
        this.imgUrl = imgUrl;
        this.url = url;
        this.shareUrl = shareUrl;
        this.brief = brief;
        this.defaultColor = bgcolor;
        this.titleColor = txcolor;
        this.type = 1;
        this.mView = mView;
    }

    /**
     * Same as the full constructor, but the caller supplies the content type that getShareMsg
     * later copies into the share message.
     */
    public GameStrategyDetailPresenter(int gid, int sid, int collectid, String title, String imgUrl, String url, String shareUrl, String brief, int bgcolor, int txcolor, IGameStrategyDetailView mView, int type) {
        this.gid = gid;
        this.sid = sid;
        this.mCollectId = collectid;
        this.title = title;
        this.imgUrl = imgUrl;
        this.url = url;
        this.shareUrl = shareUrl;
        this.brief = brief;
        this.defaultColor = bgcolor;
        this.titleColor = txcolor;
        this.type = type;
        this.mView = mView;
    }

    /**
     * Short constructor that leaves gid at 0 and imgUrl and brief null until a page share message
     * fills them through parseShareMsg.
     */
    public GameStrategyDetailPresenter(int sid, int collectid, String title, String url, String shareUrl, int bgcolor, int txcolor, IGameStrategyDetailView gameStrategyDetailView) {
        this.sid = sid;
        this.mCollectId = collectid;
        this.title = title;
        this.url = url;
        this.shareUrl = shareUrl;
        this.defaultColor = bgcolor;
        this.titleColor = txcolor;
        this.type = 1;
        this.mView = gameStrategyDetailView;
    }

    /**
     * Video constructor: it sets type 4 so shares include the play link. It then scans finished
     * downloads for a local copy of sid.
     */
    public GameStrategyDetailPresenter(int gid, int sid, int collectid, String title, String imgUrl, String url, String shareUrl, String brief, int bgcolor, int txcolor, String playLink, IGameStrategyDetailView mView) {
        this.gid = gid;
        this.sid = sid;
        this.mCollectId = collectid;
        this.title = title;
        this.imgUrl = imgUrl;
        this.url = url;
        this.shareUrl = shareUrl;
        this.brief = brief;
        this.defaultColor = bgcolor;
        this.titleColor = txcolor;
        this.mPlayLink = playLink;
        this.type = 4;
        this.mView = mView;
        // Must stay after sid and mPlayLink are assigned: the scan compares against sid and may
        // replace the passed play link with a local file path.
        getVideoCacheFilePath();
    }

    /**
     * Headers for loading the page. The library defaults are extended with toolbar=true, which is
     * added to whatever map buildDefaultHeaders returns.
     */
    public Map<String, String> getHeader() {
        Map<String, String> map = WebViewManager.buildDefaultHeaders();
        map.put("toolbar", "true");
        return map;
    }


    /**
     * Wires this presenter to a page bridge. It stores the client, calls onFinish, registers each
     * named message handler, and then sends the initial wjwxHandler request whose reply is parsed
     * like a share message. Handlers read and write the presenter's fields, so page messages and
     * native clicks act on the same content state.
     */
    public void init(final ResultCallback resultCallback) {
        this.mClient = resultCallback;
        resultCallback.onFinish();
        // Navigation request from the page. The JSON payload becomes a JSArticleDetailHandlerModel
        // whose item type picks the screen to open; non-JSON payloads are ignored.
        resultCallback.onMessageWithCallback("articleDetailHandler", new JsBridgeWebViewClient.RequestHandler() {
            public void request(Object data, JsBridgeWebViewClient.ResponseCallback callback) {
                if (AppLogger.isDebugEnabled()) {
                    AppLogger.debug(VideoDetailActivity.class.getSimpleName(),
                            " thread id = " + Thread.currentThread().getId()
                                    + " registerHandler articleDetailHandler  data = " + data);
                }
                if(mView == null) {
                    return;
                }

                if (data instanceof JSONObject) {
                    final JSArticleDetailHandlerModel model = JSArticleDetailHandlerModel.createInstance(((JSONObject) data).toString());
                    // Bridge messages may arrive off the main thread. handleArticleDetailHandler
                    // starts activities, dialogs and toasts, so it runs inline on the main looper
                    // or is posted with runOnUiThread otherwise.
                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        handleArticleDetailHandler(model);
                    } else {
                        mView.getBaseActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                handleArticleDetailHandler(model);
                            }
                        });
                    }
                }
            }
        });

        resultCallback.onMessageWithCallback("goToWelfareCommunity", new JsBridgeWebViewClient.RequestHandler() {
            @Override
            public void request(Object data, JsBridgeWebViewClient.ResponseCallback callback) {
                if(mView == null) {
                    return;
                }

                // Visitors are sent to login with GO_TO_YELLOW as the pending action; onLogin
                // later resumes it by calling goToYellow.
                if(LoginControlActivity.redirectIfVisitor(mView.getBaseActivity(), null, EBLogin.GO_TO_YELLOW)) {
                    return;
                }
                if (AppLogger.isDebugEnabled()) {
                    AppLogger.info("goToWelfareCommunity", "" + data);
                }
                goToYellow();
            }
        });

        resultCallback.onMessageWithCallback("onShareArticle", new JsBridgeWebViewClient.RequestHandler() {
            @Override
            public void request(Object data, JsBridgeWebViewClient.ResponseCallback callback) {
                if (AppLogger.isDebugEnabled()) {
                    Log.d("onShareArticle", "" + data);
                }

                if(mView == null) {
                    return;
                }

                if (data instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) data;
                    // The page names a share target and it is mapped to the drawable id that
                    // dealClick switches on. For example, "qq" becomes icon_share_qq, which runs
                    // shareToQQ. Any other value except "more" does nothing.
                    String key = jsonObject.optString("platform");
                    if (TextUtils.equals(key, "wechat.friends")) {
                        dealClick(R.drawable.icon_share_weixin);
                    } else if (TextUtils.equals(key, "wechat.timeline")) {
                        dealClick(R.drawable.icon_share_pyq);
                    } else if (TextUtils.equals(key, "qq")) {
                        dealClick(R.drawable.icon_share_qq);
                    } else if (TextUtils.equals(key, "weibo")) {
                        dealClick(R.drawable.icon_share_weibo);
                    } else if (TextUtils.equals(key, "more")) {
                        // "more" opens the full share dialog, limited by the filter text sent with
                        // this message rather than by the stored mFilterStr.
                        String shareFilterStr = jsonObject.optString(TYPE_FILTER_SHARE);
                        mView.showShareDialog(ShareDialog.parseFilter(shareFilterStr));
                    }
                }

            }
        });

        resultCallback.onMessageWithCallback("ClickArticle", new JsBridgeWebViewClient.RequestHandler() {
            @Override
            public void request(Object data, JsBridgeWebViewClient.ResponseCallback callback) {
                if (AppLogger.isDebugEnabled()) {
                    Log.d("onShareArticle", "" + data);
                }

                if (data instanceof JSONObject && mView!=null) {
                    JSONObject jsonObject = (JSONObject) data;
                    String key = jsonObject.optString("url");
                    // Outside HeroActivity the current detail screen is closed before the link is
                    // handled, so the link replaces this page instead of stacking on top of it.
                    if (!(mView.getBaseActivity() instanceof HeroActivity)) {
                        mView.getBaseActivity().onBackPressed();
                    }
                    LinkClickableSpan.handleLink(mView.getBaseActivity(), key);
                }

            }
        });

        resultCallback.onMessageWithCallback("recommendInfo", new JsBridgeWebViewClient.RequestHandler() {
            @Override
            public void request(Object data, JsBridgeWebViewClient.ResponseCallback callback) {
                if(!(data instanceof JSONObject) || mView == null) return;
                JSONObject jsonObject = (JSONObject) data;
                // Missing keys read as false and 0, and those values are passed to the view
                // unchanged.
                boolean carouselType = jsonObject.optBoolean("isCarousel");
                int carouselHeight = jsonObject.optInt("carouselHeight");
                mView.updateInformationSpecialCarouselInfo(carouselType, carouselHeight);

            }
        });

        resultCallback.onMessageWithCallback("clickTag", new JsBridgeWebViewClient.RequestHandler() {
            @Override
            public void request(Object data, JsBridgeWebViewClient.ResponseCallback callback) {
                if (AppLogger.isDebugEnabled()) {
                    Log.d("clickTag", "" + data);
                }

                if (data instanceof JSONObject && mView!=null) {
                    JSONObject obj = (JSONObject) data;
                    String tag = obj.optString("tag", "");

                    // Opens the video tag list for the tag name only; the tag id is fixed at 0
                    // here, unlike the "tag" handler below.
                    VideoListTagActivity.start(mView.getBaseActivity(), 0, 0, new TagView.Tag(0, tag));

                }
            }
        });

        resultCallback.onMessageWithCallback("tag", new JsBridgeWebViewClient.RequestHandler() {
            @Override
            public void request(Object data, JsBridgeWebViewClient.ResponseCallback callback) {
                if (AppLogger.isDebugEnabled()) {
                    Log.d("clickTag", "" + data);
                }

                if (data instanceof JSONObject && mView!=null) {
                    JSONObject obj = (JSONObject) data;
                    // Comic tag message: a missing "id" gives 0 and a missing "name" gives an
                    // empty string before ComicTagActivity opens.
                    int tagId = obj.optInt("id", 0);
                    String name = obj.optString("name", "");
                    TagView.Tag tag = new TagView.Tag(tagId, name);
                    ComicTagActivity.start(mView.getBaseActivity(), tag, 0);

                }
            }
        });

        resultCallback.onMessageWithCallback("commentHandler",
                new JsBridgeWebViewClient.RequestHandler() {
                    @Override
                    public void request(final Object data, final JsBridgeWebViewClient.ResponseCallback callback) {
                        if (AppLogger.isDebugEnabled()) {
                            AppLogger.debug("GameStrategyDetailActivity2",
                                    " thread id = " + Thread.currentThread().getId()
                                            + " registerHandler commentHandler data = " + data
                            );
                        }

                        if(mView == null) {
                            return;
                        }

                        // Same main-thread hand-off as articleDetailHandler, because
                        // handleCommentHandler shows dialogs and toasts and starts
                        // CommentActivity. The bridge callback is carried through so commentCount
                        // can reply.
                        if (data instanceof JSONObject) {
                            if (Looper.getMainLooper() == Looper.myLooper()) {
                               handleCommentHandler((JSONObject) data, callback);
                            } else {
                                mView.getBaseActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        handleCommentHandler((JSONObject) data, callback);
                                    }
                                });
                            }
                        }

                    }
                });

        resultCallback.onMessageWithCallback("onDOMContentLoaded",
                new JsBridgeWebViewClient.RequestHandler() {
                    @Override
                    public void request(Object data, JsBridgeWebViewClient.ResponseCallback callback) {
                        if (AppLogger.isDebugEnabled()) {
                            AppLogger.debug("GameStrategyDetailActivity2",
                                    " thread id = " + Thread.currentThread().getId()
                                            + " registerHandler onDOMContentLoaded data = " + data
                            );
                        }
                        // Once the page DOM is ready, the host's listener runs first, and the
                        // payload is then read as share data.
                        if (mOnShowLocalView != null) {
                            mOnShowLocalView.onShowLocalView();
                        }

                        if (data instanceof JSONObject) {
                            parseShareMsg(data);
                        }
                    }
                });
        try {
            // Fixed payload sent to the page's wjwxHandler. The JSONObject constructor can throw,
            // which is why this block sits in a try; any reply is parsed by parseShareMsg.
            JSONObject initData = new JSONObject("{\"foo\":\"before ready\" }");
            resultCallback.onDataWithCallback("wjwxHandler",
                    initData, new JsBridgeWebViewClient.ResponseCallback() {
                        @Override
                        public void callback(Object data) {
                            if (AppLogger.isDebugEnabled()) {
                                AppLogger.debug("HomeActivity",
                                        "GameStrategyDetailActivity2 callHandler callback data = " + data
                                );
                            }
                            if (data != null) {
                                parseShareMsg(data);
                            }
                        }
                    });
        } catch (Exception e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }

        resultCallback.onMessageWithCallback("shareVideo", new JsBridgeWebViewClient.RequestHandler() {
            @Override
            public void request(Object data, JsBridgeWebViewClient.ResponseCallback callback) {
                if (AppLogger.isDebugEnabled()) {
                    Log.d("shareVideo", "" + data);
                }

                // Acts only when the payload's string form equals "shareVideo". The filter is read
                // only when that payload is a JSONObject; otherwise an empty filter string is
                // parsed.
                if (mView!=null && "shareVideo".equals(data.toString())) {
                    String filterStr = data instanceof JSONObject ? ((JSONObject)data).optString("filter") : "";
                    mView.showShareDialog(ShareDialog.parseFilter(filterStr));

                }
            }
        });

        resultCallback.onMessageWithCallback("cacheVideo", new JsBridgeWebViewClient.RequestHandler() {
            @Override
            public void request(Object data, JsBridgeWebViewClient.ResponseCallback callback) {
                if (AppLogger.isDebugEnabled()) {
                    Log.d("cacheVideo", "" + data);
                }

                // Builds a cache request from the current fields (sid, mPlayLink, url, imgUrl,
                // mCollectId, title). The last argument is 1 when the host is VideoDetailActivity
                // and -1 otherwise.
                if (mView!=null && "cacheVideo".equals(data.toString())) {
                    ToastUtil.show(mView.getBaseActivity(), "已添加到缓存列表");
                    RecommendData recommendData = new RecommendData();
                    recommendData.setId(sid);
                    recommendData.setPlayLink(mPlayLink);
                    recommendData.setUrl(url);
                    recommendData.setImage(imgUrl);
                    recommendData.setCollectid(mCollectId);
                    recommendData.setTitle(title);
                    VideosCacheActivity.start(mView.getBaseActivity(), recommendData,
                            mView.getBaseActivity() instanceof VideoDetailActivity ? 1 : -1);
                }
            }
        });

        resultCallback.onMessageWithCallback("praiseVideo", new JsBridgeWebViewClient.RequestHandler() {
            @Override
            public void request(Object data, JsBridgeWebViewClient.ResponseCallback callback) {
                if (AppLogger.isDebugEnabled()) {
                    Log.d("praiseVideo", "" + data);
                }

                if (mView==null || data==null || !(data instanceof JSONObject)) return;

                JSONObject json = (JSONObject)data;
                // "favorId" arrives as text. A missing key or non-numeric text leaves -1, and
                // nothing is sent. The value 0 means not yet praised and triggers favor; any other
                // value triggers unfavor. Example: "0" leads to favor, "37" leads to unfavor, and
                // "x" fails to parse, stays -1 and is ignored.
                int favId = -1;
                try {
                    favId = Integer.valueOf(json.optString("favorId", "-1"));
                } catch (NumberFormatException e) {
                    if(AppLogger.isDebugEnabled()) {
                        AppLogger.debugWithStack("VideoDetailActivity", e);
                    }
                }
                if(favId != -1) {
                    StatisticsUtil.onEvent((Context) mView.getBaseActivity(), "sp_zan");
                    if (favId == 0) {
                        ApiRequests.favor(mView.getBaseActivity(), sid, TYPE_FAVOR_VIDEO, new JsonCallback<LzyResponse<PwFCWrapper>>() {
                            @Override
                            public void onFailure(LzyResponse<PwFCWrapper> response, Call call, Response response2) {
                                if(mView == null) {
                                    return;
                                }
                                ToastUtil.show(mView.getBaseActivity(), mView.getBaseActivity().getString(R.string.favor_fail));
                            }

                            @Override
                            public void onSuccess(LzyResponse<PwFCWrapper> response, Call call, Response response2) {
                                // Sends the new favor id and server total back to the page as a
                                // "favor" event. showToast then displays the server message,
                                // blanked when it equals the success string.
                                try{
                                    JSONObject json = new JSONObject();
                                    json.put("favorId", response.getData().getId());
                                    json.put("num", response.getData().getTotalCount());
                                    resultCallback.onData("favor", json);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                showToast(response.getDesc());
                            }
                        });
                    } else {
                        ApiRequests.unfavor(mView.getBaseActivity(), sid, TYPE_FAVOR_VIDEO, new JsonCallback<LzyResponse<PwFCWrapper>>() {
                            @Override
                            public void onFailure(LzyResponse<PwFCWrapper> response, Call call, Response response2) {
                                if(mView == null) {
                                    return;
                                }
                                ToastUtil.show(mView.getBaseActivity(), mView.getBaseActivity().getString(R.string.unfail_fail));
                            }

                            @Override
                            public void onSuccess(LzyResponse<PwFCWrapper> response, Call call, Response response2) {
                                try{
                                    JSONObject json = new JSONObject();
                                    // After unpraising, favorId 0 tells the page the item is no
                                    // longer praised; num carries the server's updated total.
                                    json.put("favorId", 0);
                                    json.put("num", response.getData().getTotalCount());
                                    resultCallback.onData("favor", json);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
        });

        resultCallback.onMessageWithCallback("collectVideo", new JsBridgeWebViewClient.RequestHandler() {
            @Override
            public void request(Object data, JsBridgeWebViewClient.ResponseCallback callback) {
                if (AppLogger.isDebugEnabled()) {
                    Log.d("collectVideo", "" + data);
                }

                // Page-triggered collect toggle, with the same add-or-remove logic as the native
                // collect button.
                if (data!=null && data instanceof JSONObject) {
                    collect(callback);
                }
            }
        });

        resultCallback.onMessageWithCallback("recommendVideo", new JsBridgeWebViewClient.RequestHandler() {
            @Override
            public void request(Object data, JsBridgeWebViewClient.ResponseCallback callback) {
                if(mView == null || !(data instanceof JSONObject)) {
                    return;
                }

                JSONObject json = (JSONObject)data;
                // Switches the presenter to the recommended video. Missing id or collectId keys
                // become 0, and a missing playLink becomes an empty string, before the cache scan
                // may replace the link with a local path.
                sid = json.optInt("id");
                url = json.optString("url", "");
                mCollectId = json.optInt("collectId");
                mPlayLink = json.optString("playLink");
                // 先判断当前播放的视频是否在缓存中，如果在缓存中改变播放链接或返回播放链接
                getVideoCacheFilePath();
                if (AppLogger.isDebugEnabled()) {
                    AppLogger.debug(TAG, "switch to recommend video : " + mPlayLink);
                }
                // The current screen is closed first, then the new video opens with the possibly
                // cached play link.
                mView.getBaseActivity().onBackPressed();
                VideoItemData videoItemData = VideoItemData.makeToVideoItemData(mPlayLink, sid, "", "", url, mCollectId, "", false);
                VideoNavigator.open(mView.getBaseActivity(), videoItemData, 2);
            }
        });

        resultCallback.onMessageWithCallback("previewImage",
                new JsBridgeWebViewClient.RequestHandler() {
                    @Override
                    public void request(Object data, JsBridgeWebViewClient.ResponseCallback callback) {
                        if (AppLogger.isDebugEnabled()) {
                            AppLogger.debug("HomeActivity",
                                    "GameStrategyDetailActivity2 MyWebViewClient request data = " + data
                            );
                        }
                        if (data instanceof JSONObject) {
                            JSONObject jsonObj = (JSONObject) data;
                            try {
                                List<PicUrl> picUrls = new ArrayList<>();
                                // Each entry of "list" is an object with url, width, height, left
                                // and top. getInt and getJSONArray throw when "now" or "list" is
                                // missing, which ends the preview in the catch block.
                                int now = jsonObj.getInt("now");
                                JSONArray imgs = jsonObj.getJSONArray("list");
                                String[] urls = new String[imgs.length()];
                                ArrayList<Point> points = new ArrayList<>();
                                for (int i = 0; i < imgs.length(); i++) {
                                    PicUrl picUrl = new PicUrl();
                                    JSONObject imgObj = (JSONObject) imgs.get(i);
                                    String url = imgObj.optString("url", "");
                                    // Thumbnail-size URLs are rewritten by swapping the "_480x480"
                                    // token for "_1242x1242"; other URLs are kept as they are.
                                    if (url.contains("_480x480")) {
                                        url = url.replace("_480x480", "_1242x1242");
                                    }
                                    picUrl.setUrl(url);
                                    urls[i] = picUrl.getUrl();
                                    picUrl.setWidth(imgObj.optInt("width"));
                                    picUrl.setHeight(imgObj.optInt("height"));
                                    picUrl.setScrollLeft(imgObj.optInt("left"));
                                    picUrl.setScrollTop(imgObj.optInt("top"));
                                    Point point = new Point();
                                    // The page position is in dp relative to the document. It is
                                    // converted to px, and the current web scroll is subtracted to
                                    // get the on-screen start point. Example: top 100dp at density
                                    // 2 gives 200px; with getWebScrollY 150 the point's y is 50.
                                    point.set(ScreenUtil.dipToPx(imgObj.optInt("left")), ScreenUtil.dipToPx(imgObj.optInt("top")) - mView.getWebScrollY());
                                    points.add(point);
                                    picUrls.add(picUrl);
                                }
                                // This message carries no animation rectangle, so left, top, width
                                // and height are all 0, and "now" picks the image shown first.
                                showLargeImage(urls, 0, 0, 0, 0, now, picUrls, points);
                            } catch (Exception e) {
                                if (AppLogger.isLogEnabled()) {
                                    AppLogger.debugWithStack("HomeActivity", e);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * A server message equal to the localized success string is replaced by an empty string; any
     * other text is passed through to ToastUtil.showText.
     */
    public static void showToast(String str) {
        ToastUtil.showText(TextUtils.equals(AppInfoUtil.getString2(R.string.success), str) ? "" : str);
    }

    /**
     * Reads page content state from any object whose toString is JSON. If "act" equals "share",
     * the fields are read from the nested "msg" object; otherwise they are read from the top
     * level. The fields updated here are what getShareMsg, shareToHub, collect and updateView
     * later use.
     */
    public void parseShareMsg(Object data) {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug(TAG, "parseShareMsg thread id = " + Thread.currentThread().getId());
        }

        try {
            JSONObject result = new JSONObject(data.toString());
            if ("share".equals(result.optString("act"))) {
                // When "act" is "share" but "msg" is missing, optJSONObject gives null and the
                // whole update is skipped.
                result = result.optJSONObject("msg");
            }
            if (result != null) {
                try {
                    // An empty colour keeps the previous titleColor. Text that Color.parseColor
                    // rejects throws, is logged, and also keeps the previous value.
                    titleColor = TextUtils.isEmpty(result.optString("color")) ? titleColor : Color.parseColor(result.optString("color"));
                } catch (Throwable th) {
                    AppLogger.debugWithStack(TAG, th);
                }
                // sid keeps its old value when "id" is absent. mCollectId, by contrast, drops to
                // 0, which collect() reads as not collected.
                sid = result.optInt("id", sid);
                //收藏id
                mCollectId = result.optInt("collectid", 0);
                mDictId = result.optInt("dictId");
                //分享
                imgUrl = result.optString("img");
                brief = result.optString("brief");
                String newTitle = result.optString("title", title);
                if (!TextUtils.isEmpty(newTitle)) {
                    title = newTitle;
                }
                shareUrl = result.optString("url");
                // 视频详情播放链接
                if(result.has("playLink")){
                    mPlayLink = result.optString("playLink", "");
                }
                if (result.has("filter")) {
                    mFilterStr = ShareDialog.parseFilter(result.optString("filter"));
                }
                mSpecialTopicUrl = result.optString("specialTopicUrl");
                mSpecialTopicTitle = result.optString("specialTopicTitle");
                // favorCount and myfavor default to 0 when absent and are handed to updateView.
                final int optInt = result.optInt("favorCount");
                final int optInt2 = result.optInt("myfavor");
                // updateView touches views, so it runs inline on the main looper and is otherwise
                // posted through TaskManager.runUI.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    updateView(optInt, optInt2);
                } else {
                    TaskManager.runUI(new Runnable() {
                        public void run() {
                            updateView(optInt, optInt2);
                        }
                    });
                }
            }
        } catch (Exception e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }
    }

    /**
     * 数据返回后，修改视图
     * @param favorCount    点赞数量
     * @param isFavorSelf   我是否点赞
     */
    protected void updateView(int favorCount, int isFavorSelf) {
        // Pushes parsed state into the view. It runs on the main thread from parseShareMsg and
        // assumes mView is set, because it does not check for null.
        if (!TextUtils.isEmpty(mPlayLink)) {
            mView.updatePlayLink(mPlayLink);
        }
        if (mDictId > 0) {
            // The page url is stored under the dictionary id before showDict is called.
            CommonDataManager.getInstance().putStringValue(mDictId, url);
            mView.showDict();
        }
        // updateTitle receives the collect id, so a value of 0 or more drives how the title area
        // shows collected state.
        mView.updateTitle(mCollectId);
        mView.updateFavor(favorCount, isFavorSelf, sid);
        if (!TextUtils.isEmpty(imgUrl)) {
            mView.setImage(imgUrl,  "");
        }

        // The special-topic title is always passed, so a message without it sends an empty string.
        mView.setTitle(mSpecialTopicTitle);
    }

    /**
     * Routes a page navigation request to a native screen by item type. Each recognised type sets
     * isHandler; any other type leaves it false and ends in the low-version toast.
     */
    protected void handleArticleDetailHandler(final JSArticleDetailHandlerModel model) {
        if(mView == null) {
            return;
        }

        boolean isHandler = false;
        switch (model.getItemType()) {
            case "yellow":
                isHandler = true;
                YellowActivity.start(mView.getBaseActivity());
                break;
            case "timeline":
                isHandler = true;
                TrendsActivity.start(mView.getBaseActivity(), RedPoint.getRedPointCount(5));
                break;
            case "database":
                isHandler = true;
                GameDataActivity.start(mView.getBaseActivity(), model.getGCode());
                break;
            case "strategy":
                isHandler = true;
                NewGameStrategyActivity.startToMe(mView.getBaseActivity(), model.getGId());
                break;
            case "setting":
                isHandler = true;
                SettingActivity.start(mView.getBaseActivity());
                break;
            case "video":
                isHandler = true;
                VideoActivity.start(mView.getBaseActivity());
                break;

            case "photowall":
                isHandler = true;
                PhotoWallActivity.startByTitle(mView.getBaseActivity(), "");
                break;
            case "webpage":
                isHandler = true;
                WebActivity.open(mView.getBaseActivity(), model.getUrl());
                break;
            case "porfile":
                isHandler = true;
                VisitUserDetailActivity.start(mView.getBaseActivity(), model.getUId());
                break;
            case "report":
                isHandler = true;
                // Opens the report dialog for the user id in the model; the same id fills both id
                // arguments.
                ReportDialog reportDialog = new ReportDialog(mView.getBaseActivity(), 1, model.getUId(), model.getUId(), 2);
                mView.getBaseActivity().setDialog(reportDialog);
                mView.getBaseActivity().showDialog();
                break;
            case "login":
                isHandler = true;
                LoginControlActivity.requireLogin(mView.getBaseActivity());
                break;
            default:
                break;
        }

        if(!isHandler) {
            ToastUtil.show(mView.getBaseActivity(), AppInfoUtil.getString2(R.string.low_version));
        }
    }

    /**
     * Dispatches the comment-area actions sent by the page, by "itemType". It runs on the main
     * thread, and any unknown type gets the low-version toast.
     */
    protected void handleCommentHandler(JSONObject jsonObject, JsBridgeWebViewClient.ResponseCallback callback) {
        if(mView == null) {
            return;
        }

        switch (jsonObject.optString("itemType")) {
            case "reply":
                int id = jsonObject.optInt("id");
                int uid = jsonObject.optInt("uid");
                String name = jsonObject.optString("nickname");
                // The reply composer opens only when ActivityUtil.isFastClick() returns true for
                // this call.
                if (ActivityUtil.isFastClick()) {
                    performComment(uid, id, name);
                }
                break;
            case "copy":
                // Copies the page-supplied "str" text to the clipboard with a success message.
                String string = jsonObject.optString("str");
                ClipboardUtil.copy(mView.getBaseActivity(), string, AppInfoUtil.getString2(R.string.msg_copy_success));
                break;
            // Replies to the page with the signed-in account (uid, nickname, avatar, pendant,
            // admin flag), adding the token only for non-visitors, and only when article comments
            // are enabled in config. With no account, no reply is sent, but the count is still
            // recorded below.
            case "commentCount":
                try {
                    Account account = AppContext.getInstance().getAccount();
                    if (account != null) {
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("uid", account.getUid());
                        jsonObject1.put("nickname", account.getUserName());
                        jsonObject1.put("avatar", account.getAvatar());
                        jsonObject1.put("pendant", account.getPendant());
                        if (!account.isVisitor()) {
                            jsonObject1.put("token", account.getToken());
                        }
                        jsonObject1.put("isadmin", account.isSuperAdmin());
                        if (AppConfigManager.getInstance().isArticleCommentEnabled()) {
                            callback.callback(jsonObject1);
                        }
                    }
                    // A missing "count" key gives 0. The count feeds the native comment badge and,
                    // in ContinuousVideoDetailActivity, the video comment view.
                    mCommentNum = jsonObject.optInt("count");
                    mView.onGetCommentNumSuccess();
                    mView.refreshCommentNumView(mCommentNum);

                    if (mView.getBaseActivity() instanceof ContinuousVideoDetailActivity) {
                        mView.videoComment(mCommentNum);
                    }
                } catch (Exception e) {
                    if (AppLogger.isLogEnabled()) {
                        AppLogger.debugWithStack("HomeActivity", e);
                    }
                }
                break;
            case "favor":
                showToast(jsonObject.optString("desc"));
                break;
            case "loading":
                // Shows a processing dialog with the page text, or the please-wait string when
                // "str" is missing.
                String loadingText = jsonObject.optString("str",
                        AppInfoUtil.getString2(R.string.please_wait));
                mView.showProcessingDialog(loadingText, false);
                break;
            // "ok" and "warning" both hide the processing dialog and toast the page text, which
            // may be empty.
            case "ok":
            case "warning":
                mView.hideProcessingDialog();
                String message = jsonObject.optString("str", "");
                ToastUtil.show(mView.getBaseActivity(),message);
                break;
            case "close":
                mView.hideProcessingDialog();
                break;
            case "delete":
                // The decrement stops at 0: 3 becomes 2 and 0 stays 0. An unknown count of -1 is
                // left as -1 and sent that way.
                if (mCommentNum > 0) {
                    mCommentNum--;
                }
                mView.refreshCommentNumView(mCommentNum);
                // type -1 marks a removal in the "comment" event sent to the page; sendComment
                // sends type 1 for an addition.
                JSONObject json = createCommentJson(mCommentNum, -1);
                if (json != null) {
                    mClient.onData("comment", json);
                }
                break;
            default:
                ToastUtil.show(mView.getBaseActivity(), AppInfoUtil.getString2(R.string.low_version));
        }
    }

    /**
     * Opens the comment composer. It stops when login is required or when mView.checkUserPan
     * returns true. It then notifies the page with "inputComment". A name means a reply, which is
     * skipped when the target uid is the signed-in user. With no name, a top-level comment opens;
     * onClick's performComment(0, 0) takes this path.
     */
    public void performComment(final int uid, final int commentId, final String... name) {

        if(mView == null) {
            return;
        }

        if (LoginControlActivity.requireLogin(mView.getBaseActivity())) {
            return;
        }
        if (mView.checkUserPan()) {
            return;
        }

        if (mClient != null) {
            mClient.onMessage("inputComment");
        }
        int replyType = 100;
        if (name.length > 0) {
            if(uid != AppContext.getInstance().getAccountUid()){
                CommentActivity.startToMe(mView.getBaseActivity(), name[0], replyType, uid, commentId, sid);
            }

        } else {
            // The sofa hint appears only when the count is exactly 0; an unknown count of -1 or
            // any positive count gives an empty hint.
            String hint = mCommentNum == 0 ? AppInfoUtil.getString2(R.string.rape_sofa) : "";
            CommentActivity.startToMe(mView.getBaseActivity(), replyType, uid, commentId, sid, hint);
        }
    }

    /**
     * Maps a share-dialog drawable id to an action after hiding any processing dialog. An id that
     * is not listed only hides the dialog.
     */
    final void dealClick(int state) {
        if(mView == null) {
            return;
        }

        mView.hideProcessingDialog();
        switch (state) {
            case R.drawable.icon_share_link:
                copy();
                break;
            case R.drawable.icon_share_weixin:
                shareToWX();
                break;
            case R.drawable.icon_share_pyq:
                shareToWXSpace();
                break;
            case R.drawable.icon_share_qq:
                shareToQQ();
                break;
            case R.drawable.icon_share_weibo:
                shareToWeiBo();
                break;
            case R.drawable.share_collection:
                collect(null);
                break;
            case R.drawable.icon_share_dynamic:
                shareToHub();
                break;
            case R.drawable.icon_share_send:
                shareToFriend();
                break;
        }
    }

    /**
     * Each share method logs an event, dismisses the dialog and starts the share activity with
     * mView.getShareMsg(n). The action codes are 1 here, 2 for shareToWX, 3 for shareToQQ, 4 for
     * shareToWeiBo and 0 for shareToFriend.
     */
    protected void shareToWXSpace() {
        if(mView == null)  return;
        StatisticsUtil.onEvent((Context) mView.getBaseActivity(), "hp_fx_wx");
        mView.dismissDialog();
        ThirdPartyShareActivity.start17(mView.getBaseActivity(), mView.getShareMsg(1));
    }

    protected void shareToWX() {
        // The statistics event name depends on AppConstants.isTestServer(); the share itself is
        // the same either way.
        if(mView == null) return;    StatisticsUtil.onEvent((Context) mView.getBaseActivity(), AppConstants.isTestServer() ? "hp_fx_wx" : "gl_share_wx");
        mView.dismissDialog();
        ThirdPartyShareActivity.start17(mView.getBaseActivity(), mView.getShareMsg(2));
    }

    protected void shareToQQ() {
        if(mView == null) return;
        StatisticsUtil.onEvent((Context) mView.getBaseActivity(), AppConstants.isTestServer() ? "hp_fx_qq" : "gl_share_qq");
        mView.dismissDialog();
        ThirdPartyShareActivity.start17(mView.getBaseActivity(), mView.getShareMsg(3));
    }

    protected void shareToWeiBo() {
        if(mView == null) return;    StatisticsUtil.onEvent((Context) mView.getBaseActivity(), AppConstants.isTestServer() ? "hp_fx_wb" : "gl_share_wb");
        mView.dismissDialog();
        ThirdPartyShareActivity.start17(mView.getBaseActivity(), mView.getShareMsg(4));
    }

    /**
     * The dialog is dismissed before the visitor check, so it closes even when the user is
     * redirected to login.
     */
    protected void shareToFriend() {
        if(mView == null) return;
        mView.dismissDialog();
        if (LoginControlActivity.redirectIfVisitor(mView.getBaseActivity(), null, EBLogin.SHARE_TO_FRIEND)) {
            return;
        }
        StatisticsUtil.onEvent((Context) mView.getBaseActivity(), "hp_fx_hy");
        ThirdPartyShareActivity.start17(mView.getBaseActivity(),
                mView.getShareMsg(0));
    }

    /**
     * Opens the publish screen with the current content fields. A visitor is redirected first with
     * SHARE_TO_HUB, which onLogin uses to repeat this call.
     */
    protected void shareToHub() {
        if(mView == null) return;
        mView.dismissDialog();
        if (LoginControlActivity.redirectIfVisitor(mView.getBaseActivity(), null, EBLogin.SHARE_TO_HUB)) {
            return;
        }
        StatisticsUtil.onEvent((Context) mView.getBaseActivity(), "hp_fx_dt");
        mView.getBaseActivity().startActivity(TrendsPublishActivity.createIntentWithUrl(
                mView.getBaseActivity(), 3, gid, sid, title,
                imgUrl, false, brief, url, mCollectId));
    }

    /**
     * Toggles collection of sid. If mCollectId <= 0 it adds a collection; otherwise it removes the
     * one with mCollectId. On success, handleCollectSuccess updates mCollectId, posts EBCollect
     * and refreshes the title, and the page is told the new collectId. On failure, the server
     * description or a network-error text is shown.
     */
    public void collect(final JsBridgeWebViewClient.ResponseCallback callback) {
        if(mView == null) return;

        // The extra "sp_collect" event is logged only inside VideoDetailActivity.
        if (mView.getBaseActivity() instanceof VideoDetailActivity) {
            StatisticsUtil.onEvent((Context) mView.getBaseActivity(), "sp_collect");
        }

        if (mCollectId <= 0) {
            StatisticsUtil.onEvent((Context) mView.getBaseActivity(), "hp_collect");
            ApiRequests.addCollection(mView.getBaseActivity(), mView.getType(), sid, -1,
                    new JsonCallback<LzyResponse<MyCollection>>() {

                        @Override
                        public void onFailure(LzyResponse<MyCollection> response, Call call, Response response2) {
                            // A null response means no server body, so the generic network error
                            // text is shown.
                            handleCollectFail(1, response != null ? response.getDesc() : AppInfoUtil.getString2(R.string.net_error_tips));
                        }

                        @Override
                        public void onSuccess(LzyResponse<MyCollection> response, Call call, Response response2) {
                            isUpdate = true;
                            handleCollectSuccess(1, response.getData().getCollectid());
                            if(mClient != null) {
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    // This read must come after handleCollectSuccess, which has
                                    // just stored the new id in mCollectId, so the page receives
                                    // the new collection id.
                                    jsonObject.put("collectId", mCollectId);
                                    mClient.onData("collect", jsonObject);
                                }catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        } else {
            ApiRequests.removeCollection(mView.getBaseActivity(), mCollectId, -1, new JsonCallback<LzyResponse<MyCollection>>() {

                @Override
                public void onFailure(LzyResponse<MyCollection> response, Call call, Response response2) {
                    handleCollectFail(0, response != null ? response.getDesc() : AppInfoUtil.getString2(R.string.net_error_tips));
                }

                @Override
                public void onSuccess(LzyResponse<MyCollection> response, Call call, Response response2) {
                    isUpdate = true;
                    handleCollectSuccess(0, 0);
                    if(mClient != null) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            // After a removal the page receives collectId 0, matching the reset in
                            // handleCollectSuccess.
                            jsonObject.put("collectId", 0);
                            mClient.onData("collect", jsonObject);
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    protected void copy() {
        if(mView == null) {
            return;
        }

        StatisticsUtil.onEvent((Context) mView.getBaseActivity(), "gl_share_url");
        // Copies shareUrl, not url. After a parseShareMsg that lacked "url" this is an empty
        // string.
        ClipboardUtil.copy(mView.getBaseActivity(), shareUrl, AppInfoUtil.getString2(R.string.msg_copy_link_success));
    }

    final void goToYellow() {
        if(mView == null) {
            return;
        }

        YellowActivity.start(mView.getBaseActivity());
    }

    /**
     * Posts a comment built from the composer result intent: "content", "uid" (the user replied
     * to), "id" (the comment replied to) and "name". Missing int extras default to 0. The last
     * request argument is "Android" followed by the current seconds.
     */
    public void sendComment(Intent intent) {
        if(mView == null) {
            return;
        }

        final String content = intent.getStringExtra("content");
        final int cuid = intent.getIntExtra("uid", 0);
        final int commentId = intent.getIntExtra("id", 0);
        final String name = intent.getStringExtra("name");
        ApiRequests.sendComment(mView.getBaseActivity(), mView.getType(), sid, cuid, commentId, content, "Android"
                + TimeUtils.getCurrentSeconds(), new JsonCallback<LzyResponse<PwFCWrapper>>() {

            @Override
            public void onFailure(LzyResponse<PwFCWrapper> response, Call call, Response response2) {
                if(mView == null) {
                    return;
                }

                ToastUtil.show(mView.getBaseActivity(), AppInfoUtil.getString2(R.string.comment_fail));
            }

            @Override
            public void onSuccess(LzyResponse<PwFCWrapper> response, Call call, Response response2) {
                if(mView == null) {
                    return;
                }

                // The response is applied only when its target id equals the current sid, so a
                // reply that arrives after the presenter switched content changes nothing.
                if (response.getData().getTargetId() == sid) {
                    String hintInfo = response.getDesc();
                    // The server description is toasted unless it is empty or equals the success
                    // string.
                    if (!TextUtils.isEmpty(hintInfo) && !AppInfoUtil.getString2(R.string.success).equals(hintInfo)) {
                        ToastUtil.show(mView.getBaseActivity(), hintInfo);
                    }
                    if (mClient != null) {
                        PwFCWrapper comment = response.getData();
                        int id = comment.getId();
                        long time = comment.getTime();
                        // The new comment goes to the page as "sendComment". The server total then
                        // replaces the local count, a "comment" event with type 1 follows, and a
                        // ComicCommentEvent is posted on the EventBus.
                        JSONObject jsonObject = createCommentJson(content, commentId, id, time, name, cuid);
                        if (AppLogger.isDebugEnabled()) {
                            AppLogger.debug(TAG, "" + jsonObject);
                        }
                        if (jsonObject != null) {
                            mClient.onData("sendComment", jsonObject);
                        }
                        mCommentNum = comment.getTotalCount();
                        mView.refreshCommentNumView(mCommentNum);

                        JSONObject json = createCommentJson(mCommentNum, 1);
                        if (json != null) {
                            mClient.onData("comment", json);
                        }

                        EventBus.getDefault().post(ComicCommentEvent.of(0, comment));
                    }
                }
            }

        });
    }

    /**
     * Builds the "sendComment" payload: the new comment's id, text and time, plus toId, toName and
     * toUid for the comment and user replied to. It returns null if building fails, and callers
     * skip sending in that case.
     */
    final JSONObject createCommentJson(String content, int commentId, int id, long time, String name, int cuid) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("id", id);
            jsonObject.put("content", content);
            jsonObject.put("time", time);
            jsonObject.put("toId", commentId);
            jsonObject.put("toName", name);
            jsonObject.put("toUid", cuid);
        } catch (Exception e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack(TAG, e);
            }
            jsonObject = null;
        }

        return jsonObject;
    }

    /**
     * Builds the "comment" count event: num is the total after the change, and type is 1 after an
     * addition and -1 after a deletion. It returns null on failure.
     */
    final JSONObject createCommentJson(int num, int type) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("num", num);
            jsonObject.put("type", type);
        } catch (Exception e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack(TAG, e);
            }
            jsonObject = null;
        }

        return jsonObject;
    }

    /**
     * Native toolbar clicks: the comment box starts a top-level comment, the list button asks the
     * page to scroll to comments, the favourite button toggles collection, and share opens the
     * dialog with the stored filters.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.comment_tv:
                performComment(0, 0);
                break;
            case R.id.comment_list_rl:
                if(mClient != null) {
                    mClient.onMessage("scrollToComment");
                }
                break;
            case R.id.shoucang_fl:
                collect(null);
                break;
            case R.id.share_fl:
                if(mView != null) {
                    mView.showShareDialog(mFilterStr);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles the "imgview" request format. "imgs" is an array of plain URL strings, "dimensions"
     * is optional and index-aligned, and "anmi" gives an optional start rectangle. Other "func"
     * values are ignored, and a missing "func", "data", "now" or "imgs" throws into the catch
     * block.
     */
    public void request(Object data, JsBridgeWebViewClient.ResponseCallback callback) {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("HomeActivity",
                    "GameStrategyDetailActivity2 MyWebViewClient request data = " + data
            );
        }
        if(mView == null) return;

        if (data instanceof JSONObject) {
            JSONObject jsonObj = (JSONObject) data;
            try {
                List<PicUrl> picUrls = new ArrayList<>();
                String category = jsonObj.getString("func");
                if ("imgview".equals(category)) {
                    JSONObject jsonObject = jsonObj.getJSONObject("data");
                    int now = jsonObject.getInt("now");
                    JSONArray imgs = jsonObject.getJSONArray("imgs");
                    JSONArray dimensions = null;
                    if (jsonObject.has("dimensions")) {
                        dimensions = jsonObject.getJSONArray("dimensions");
                    }
                    String[] urls = new String[imgs.length()];
                    ArrayList<Point> points = new ArrayList<>();
                    for (int i = 0; i < imgs.length(); i++) {
                        PicUrl picUrl = new PicUrl();
                        String url = (String) imgs.get(i);
                        if (url.contains("_480x480")) {
                            url = url.replace("_480x480", "_1242x1242");
                        }
                        picUrl.setUrl(url);
                        urls[i] = picUrl.getUrl();
                        // A start point is added only for images that have a dimensions entry. If
                        // dimensions covers the first 2 of 5 images, points holds 2 entries, and
                        // showLargeImage sets positions only for those indexes.
                        if (dimensions != null && i < dimensions.length()) {
                            JSONObject dimension = dimensions.optJSONObject(i);
                            picUrl.setWidth(dimension.optInt("width"));
                            picUrl.setHeight(dimension.optInt("height"));
                            Point point = new Point();
                            point.set(ScreenUtil.dipToPx(dimension.optInt("left")), ScreenUtil.dipToPx(dimension.optInt("top")) - mView.getWebScrollY());
                            points.add(point);
                        }
                        picUrls.add(picUrl);
                    }
                    int anmiLeft = 0;
                    int anmiTop = 0;
                    int anmiWidth = 0;
                    int anmiHeight = 0;
                    // Without "anmi" the start rectangle stays at 0,0,0,0; otherwise each value is
                    // converted from dp to px.
                    JSONObject anmiObj = jsonObject.optJSONObject("anmi");
                    if (anmiObj != null) {
                        anmiLeft = ScreenUtil.dipToPx(anmiObj.optInt("left"));
                        anmiTop = ScreenUtil.dipToPx(anmiObj.optInt("top"));
                        anmiWidth = ScreenUtil.dipToPx(anmiObj.optInt("width"));
                        anmiHeight = ScreenUtil.dipToPx(anmiObj.optInt("height"));
                    }
                    showLargeImage(urls, anmiLeft, anmiTop, anmiWidth, anmiHeight, now, picUrls,
                            points);
                }

            } catch (Exception e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack("HomeActivity", e);
                }
            }
        }
    }


    /**
     * Rebuilds imageInfoList from parallel arrays and opens the image viewer. Empty URLs are
     * skipped. Width, height and scroll values come from picUrls at the same index, and a left/top
     * position is set only when points has an entry for that index. The viewer receives the page
     * url as its last argument.
     */
    final void showLargeImage(String[] urls, int left, int top, int width, int height, int now, List<PicUrl> picUrls,
                              ArrayList<Point> points) {
        if(mView == null){
            return;
        }
        if (this.imageInfoList == null) {
            this.imageInfoList = new ArrayList<OnImageInfo>();
        } else {
            this.imageInfoList.clear();
        }
        Account account = AppContext.getInstance().getAccount();
        for (int i = 0; i < urls.length; i++) {
            if (!TextUtils.isEmpty(urls[i])) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setSmallUrl(urls[i]);
                imageInfo.setUrl(urls[i]);
                // Each image's object id is the signed-in account's uid, read once before the
                // loop.
                imageInfo.setObjId(account.getUid());
                imageInfo.setWidth(picUrls.get(i).getWidth());
                imageInfo.setHeight(picUrls.get(i).getHeight());
                imageInfo.setScrollLeft(picUrls.get(i).getScrollLeft());
                imageInfo.setScrollTop(picUrls.get(i).getScrollTop());
                if (points.size() > i) {
                    imageInfo.setLeft(points.get(i).x);
                    imageInfo.setTop(points.get(i).y);
                }
                this.imageInfoList.add(imageInfo);
                // The cache key is keepUrl of the image URL, passed through buildImageUrl with 480
                // and 800, with "@0" appended.
                String cacheKey = ImageUtils.keepUrl(urls[i], 0);
                cacheKey = ImageUtils.buildImageUrl(cacheKey, false, 480, 800);
                imageInfo.setCacheUrl(cacheKey + "@" + "0");
            }
        }

        ShowImageWindowActivity.openWebImage(this.mView.getBaseActivity(), BrowserWebPhotoActivity.class, left, top, width, height, this.imageInfoList, now, 1, 0, 0, false, false, false, 1000, url);
    }

    /**
     * After login the page is reloaded with the current url. The pending action code then repeats
     * the matching share, copy, collect or navigation step. Any other code only reloads.
     */
    public void onLogin(int action) {
        if(mView == null) {
            return;
        }

        mView.setViews(url);
        if (action == EBLogin.SHARE_TO_HUB) {
            shareToHub();
        } else if (action == EBLogin.SHARE_TO_QQ) {
            shareToQQ();
        } else if (action == EBLogin.SHARE_TO_WEIBO) {
            shareToWeiBo();
        } else if (action == EBLogin.SHARE_TO_WX) {
            shareToWX();
        } else if (action == EBLogin.SHARE_TO_WX_SPACE) {
            shareToWXSpace();
        } else if (action == EBLogin.COPY_LINK) {
            copy();
        } else if (action == EBLogin.COLLECT) {
            collect(null);
        } else if (action == EBLogin.GO_TO_YELLOW) {
            goToYellow();
        }
    }

    /**
     * Looks for a finished local copy of the current video. Only download entries whose type is 3
     * are checked. The part of the task key before the first "_" is compared with sid as text; for
     * example, with sid 42, key "42_a" matches. A match sets mPlayLink to the download's target
     * path, later matches overwrite earlier ones, and with no match mPlayLink stays unchanged.
     */
    final void getVideoCacheFilePath() {
        // 获取下载任务列表
        List<DownloadInfo> mDownloadInfos = DownloadService.a().g();
        // 便利查找是否存在此视频的缓存
        for (int i = 0; i < mDownloadInfos.size(); i++) {
            DownloadInfo downloadInfo = mDownloadInfos.get(i);
            if(downloadInfo.getDownloadType() != 3) {
                continue;
            }
            String taskKey = downloadInfo.getTaskKey();
            String mdKey = taskKey.split("_")[0];
            if(TextUtils.equals(String.valueOf(sid), mdKey)){
                mPlayLink = downloadInfo.getTargetPath();
            }
        }
    }

    public String getPlayLink() {
        return mPlayLink;
    }

    /**
     * Applies a successful collect toggle: type 0 is a removal and any other type is an addition.
     * Toast, EBCollect event and title refresh follow the change.
     */
    public void handleCollectSuccess(int type, int collectId) {
        if(mView == null) {
            return;
        }

        if (type == 0) {
            ToastUtil.showWithIcon("取消成功", mView.getBaseActivity(), R.drawable.tieba_sccg);
            EBCollect ebCollect = new EBCollect();
            ebCollect.type = mView.getType();
            ebCollect.targetId = sid;
            // The removal event carries the old collection id, so it must be read before
            // mCollectId is reset to 0.
            ebCollect.collectId = mCollectId;
            ebCollect.isCollected = false;
            EventBus.getDefault().post(ebCollect);
            mCollectId = 0;
        } else {
            ToastUtil.showWithIcon("收藏成功", mView.getBaseActivity(), R.drawable.tieba_sccg);
            EBCollect ebCollect = new EBCollect();
            ebCollect.type = mView.getType();
            ebCollect.targetId = sid;
            ebCollect.collectId = collectId;
            ebCollect.isCollected = true;
            EventBus.getDefault().post(ebCollect);
            mCollectId = collectId;
        }

        mView.updateTitle(mCollectId);
    }

    public void handleCollectFail(int type, String message) {
        if(mView == null) {
            return;
        }

        // A failed removal shows a fixed retry text and ignores message; a failed addition shows
        // the message it was given.
        if (type == 0) {
            ToastUtil.show(mView.getBaseActivity(), "取消失败，稍后重试");
        } else {
            ToastUtil.show(mView.getBaseActivity(), message);
        }
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getDefaultColor() {
        return defaultColor;
    }

    /**
     * Builds share data from the current fields. An empty or null shareUrl falls back to
     * GameStrategy.jointShareUrl(sid). The action code is the caller's argument, and ext is a JSON
     * object holding cid (sid) and gid.
     */
    public ShareMsg getShareMsg(int type) {
        ShareMsg msg = new ShareMsg();
        if(TextUtils.isEmpty(shareUrl)){
            msg.url = GameStrategy.jointShareUrl(sid);
        }else {
            msg.url = shareUrl;
        }

        msg.icon = imgUrl;
        msg.title = title;
        msg.content = brief;
        msg.action = type;

        msg.type = this.type;
        msg.gId = gid;
        msg.typeId = sid;

        // Only content built by the play-link constructor, where type is 4, carries the play link
        // in the share.
        if (this.type == 4) {
            msg.mPlayLink = mPlayLink;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("cid", sid);
            object.put("gid", gid);
        } catch (Exception e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }
        msg.ext = object.toString();

        return msg;
    }

    public int getDictId() {
        return mDictId;
    }

    /**
     * Replaces the page url used by updateView, onLogin, shareToHub, the cache request and the
     * image viewer.
     */
    public void setUrl(String url) {
        this.url = url;
    }


    /**
     * The listener is called when the page reports onDOMContentLoaded, before that message's share
     * data is parsed.
     */
    public void setOnShowLocalView(OnShowLocalView onShowLocalView) {
        this.mOnShowLocalView = onShowLocalView;
    }

    public String[] getFilterStr() {
        return mFilterStr;
    }

    public String getSpecialTopicUrl() {
        return mSpecialTopicUrl;
    }

    /**
     * Drops the view, bridge client and listener references. Bridge handlers and network callbacks
     * that check for null then do nothing.
     */
    public void releaseResourceView() {
        mView = null;
        mClient = null;
        mOnShowLocalView = null;
    }

    /**
     * Callback invoked when the page reports onDOMContentLoaded.
     */
    public interface OnShowLocalView {
        void onShowLocalView();
    }
}
