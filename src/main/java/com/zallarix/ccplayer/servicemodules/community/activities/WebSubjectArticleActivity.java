/*
 * Shows one community post and its reply floors in a WebView that first loads a bundled HTML page.
 * The server data is then fetched and pushed into that page through JavaScript. The intent gives
 * either a post id, with an optional floor to jump to, or a locally created post that the server
 * has not confirmed yet. Once the page finishes loading, getData issues a request tagged with a
 * status, and handleGetDataSuccess merges the result into mRecommendResult, whose first item is
 * always the post itself and whose later items are floors. Clicks on the bottom bar, JavaScript
 * events from the page and EventBus events then drive actions whose results update both the cached
 * model and the page. When a visitor is sent to log in, the intended action is stored and replayed
 * after the refresh that the login event triggers.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.api.ApiUrls;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.app.TaskManager;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.SplashSwitchControlHelper;
import com.zallarix.ccplayer.servicemodules.actionmenu.RecommendMenu;
import com.zallarix.ccplayer.servicemodules.community.PostBarControlUtil;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBAddComment;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBCommentCount;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBCommentSuc;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBDelPost;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBDelReply;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBDelTComment;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBFloorFavor;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBMovePostCommunity;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBNotExist;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBPostElite;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBPostSend;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBPostTop;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBPostTopRed;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBReward;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBServiceDeletePost;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBShowImageChange;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBUpdateSendPostUI;
import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.ccplayer.servicemodules.community.models.DeleteCommentModel;
import com.zallarix.ccplayer.servicemodules.community.models.FloorActivityParam;
import com.zallarix.ccplayer.servicemodules.database.MyCollectionDao;
import com.zallarix.ccplayer.servicemodules.database.TcDraftTable;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.emptyview.EmptyViewFactory;
import com.zallarix.ccplayer.servicemodules.emptyview.EmptyViewText;
import com.zallarix.ccplayer.servicemodules.fans.models.FansRepository;
import com.zallarix.ccplayer.servicemodules.fans.models.FansRepositoryImpl;
import com.zallarix.ccplayer.servicemodules.home.eventbuses.EBCollect;
import com.zallarix.ccplayer.servicemodules.html5.Html5Helper;
import com.zallarix.ccplayer.servicemodules.html5.Html5Message;
import com.zallarix.ccplayer.servicemodules.html5.callback.H5Response;
import com.zallarix.ccplayer.servicemodules.html5.model.JEventResult;
import com.zallarix.ccplayer.servicemodules.login.activities.LoginControlActivity;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.EBLogin;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.me.activities.FullScreenWebActivity;
import com.zallarix.ccplayer.servicemodules.me.activities.WebActivity;
import com.zallarix.ccplayer.servicemodules.me.models.MyCollection;
import com.zallarix.ccplayer.servicemodules.multiprocess.ServiceManager;
import com.zallarix.ccplayer.servicemodules.recommend.activities.RecommendTagActivity;
import com.zallarix.ccplayer.servicemodules.recommend.model.Recommend;
import com.zallarix.ccplayer.servicemodules.recommend.model.RecommendResult;
import com.zallarix.ccplayer.servicemodules.redenvelopes.adapter.RedEnvelopesRecordAdapter;
import com.zallarix.ccplayer.servicemodules.redenvelopes.models.DispatchRedEnvelopes;
import com.zallarix.ccplayer.servicemodules.redenvelopes.models.RedEnvelopeModelImpl;
import com.zallarix.ccplayer.servicemodules.redenvelopes.models.RedEnvelopesRecordList;
import com.zallarix.ccplayer.servicemodules.redenvelopes.models.RobRedEnvelopes;
import com.zallarix.ccplayer.servicemodules.redenvelopes.views.RedEnvelopeDialogController;
import com.zallarix.ccplayer.servicemodules.redenvelopes.views.RedEnvelopeListener;
import com.zallarix.ccplayer.servicemodules.redenvelopes.views.RedEnvelopesRecordActivity;
import com.zallarix.ccplayer.servicemodules.reports.ReportDialog;
import com.zallarix.ccplayer.servicemodules.setting.SettingNavigator;
import com.zallarix.ccplayer.servicemodules.shares.ShareDialog;
import com.zallarix.ccplayer.servicemodules.shares.ShareMsg;
import com.zallarix.ccplayer.servicemodules.shares.ShareTarget;
import com.zallarix.ccplayer.servicemodules.story.ChatStoryVoteView;
import com.zallarix.ccplayer.servicemodules.trends.activities.TrendsPublishActivity;
import com.zallarix.lib.network.api.NetworkType;
import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshBase;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.ContentUtil;
import com.zallarix.util.DialogHelper;
import com.zallarix.util.ListUtil;
import com.zallarix.util.StatisticsUtil;
import com.zallarix.util.TintUtils;
import com.zallarix.util.cache.AppCache;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.popmenu.PopMenuItem;
import com.zallarix.widget.popmenu.PopMenuWindow;
import com.zallarix.widget.pullwebview.PullAbleWebView;
import com.zallarix.widget.shinebuttonlib.ShineButton;
import com.zallarix.widget.util.ToastUtil;
import com.zallarix.widget.video.VideoPlayerStandard;
import com.zallarix.widget.xlistview.XListView;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okcallback.SimpleCallback;
import com.lzy.okcallback.SimpleResponse;
import com.lzy.okcallback.SimpleStringCallback;
import com.lzy.okcallback.StringCallback;
import com.zallarix.lib.showlargeimage.decode.ImageUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebSubjectArticleActivity extends CommunityBaseWebViewActivity implements RedEnvelopeListener, ShareDialog.ShareCallback, SplashSwitchControlHelper.ActivityFinisher {
    /**
     * Id of the post being shown. It comes from the intent, is overwritten with the server's host
     * id on every full refresh, and takes the server id once a locally sent post is confirmed. It
     * is 0 for a local post that has not been sent.
     */
    int tId;
    /**
     * Floor to jump to on the first load only; getData() sends it once and then resets it to 0, so
     * later reloads start from the top.
     */
    private int pcId;
    private View replyLy;
    private View zanView;
    private ImageView zanImageView;
    private ImageView collectImageView;
    private View candyView;
    private View collectView;
    private TextView zanNumTv;
    private TextView commentNumTv;
    private TextView collectNumTv;
    private View bottomLy;
    private int reportType;
    private int reportId;
    private int reportUid;
    ShineButton candyBtn;
    ImageView candyRedBtn;
    TextView candyNumTv;
    private TextView rightTextView;
    private View bodyView;
    private View divider;
    /**
     * Floor filter sent with every list request; the title bar text button switches it between
     * ALL_FLOOR and HOST_FLOOR.
     */
    private int floorType = 0;
    /**
     * Value sent as recOrder on refresh and load-more; the sort dialog sets it to one of the order
     * constants below, together with the matching sortMode.
     */
    int orderType = 0;
    private Animation favorScaleAnimation;
    /**
     * Paging key for loading earlier floors. A refresh that started from a specific floor sets it
     * to the server's order key, any other refresh sets it to empty, and each earlier-floors batch
     * moves it on.
     */
    private String mPreOrderKey;
    /**
     * Post created on this device and not yet confirmed by the server. While it is non-null,
     * refresh does nothing, the action methods stop through isPostSendUnSuccess, and only a delete
     * menu is offered.
     */
    Recommend mLocalRecommend;
    private FansRepository mIFansModel = new FansRepositoryImpl();

    /**
     * Short share link, cached per post id in AppCache; it is filled asynchronously, so it can
     * still be null when the share dialog opens.
     */
    String shortUrl = null;
    /**
     * Ids of comments the user added since the last refresh. When the sort is not plain floor
     * order, these locally rendered entries are removed from the page before the next loaded page
     * is appended, and the set is then emptied.
     */
    private HashSet<Integer> mAddCommentIdSet = new HashSet<Integer>();

    /**
     * Action code of the last EBLogin event; doEBLogin reads it after the next successful refresh
     * and resets it to 0 once it has handled it.
     */
    private int operatorType = 0;

    /**
     * recOrder values sent to the server for the three sort choices; they are always set together
     * with the matching label in sortMode.
     */
    private static final int POSITIVE_ORDER = 0;
    private static final int INVERTED_ORDER = 2;
    private static final int FAVOR_ORDER = 3;
    /**
     * Sort labels read from resources when the class loads; sortMode holds one of these same
     * strings, and code compares it with equals to choose render placement and which dialog row is
     * bold.
     */
    public static final String ORDER_BY_FLOOR = AppInfoUtil.getString2(R.string.order_by_floor);
    public static final String INVERTED_ORDER_BY_FLOOR = AppInfoUtil.getString2(R.string.inverted_order_by_floor);
    public static final String ORDER_BY_FAVOR = AppInfoUtil.getString2(R.string.order_by_favor);

    /**
     * floorType values: every floor, or only the post author's floors.
     */
    private static final int ALL_FLOOR = 0;
    private static final int HOST_FLOOR = 1;

    private TextView mOrderByFloorTv;
    private TextView mInvertedOrderByFloorTv;
    private TextView mOrderByFavorTv;
    private Dialog mOrderFloorDialog;

    /**
     * Lazily inflated by mEmptyViewHost the first time a failure needs it; onNetConnected uses its
     * visibility to decide whether to reload.
     */
    protected View mEmptyView;

    /**
     * Starts as plain floor order, matching orderType 0 (POSITIVE_ORDER).
     */
    String sortMode = ORDER_BY_FLOOR;
    /**
     * Arguments kept when a visitor tapped a floor and was sent to log in; doEBLogin replays
     * startToFloorActivity with them and clears the field.
     */
    private FloorActivityParam floorActivityParam;

    private View mRedEnvelopesIv;
    private ImageView mRedIv;
    private Dialog mRedRecordDialog;

    RedEnvelopesRecordAdapter mRecordAdapter;
    XListView mXListView;
    private RedEnvelopeDialogController mRedEnvelopesHelper;
    /**
     * Current post model: item 0 is the host post and the rest are floors. It is null until the
     * first successful load, unless a local post was passed in the intent.
     */
    private RecommendResult mRecommendResult;
    private View mStoryVoteView;
    /**
     * Backing list for the red envelope record dialog; the adapter shares its list, so clearing or
     * adding here followed by notifyDataSetChanged is what updates the dialog.
     */
    RedEnvelopesRecordList mRecordList = new RedEnvelopesRecordList();
    /**
     * Floor id from the last shareRedpacket page event; onDispatchSuccess and the post-login
     * replay both read it.
     */
    private int rewardId;
    /**
     * Last previewImage page event, kept so EBShowImageChange can look up the on-page rectangle of
     * the image the viewer is currently showing.
     */
    private JEventResult mJEventResult;

    /**
     * Returns item 0 of the list, or a new empty Recommend when there is no data, so callers can
     * chain getters without null checks. In the empty case each call returns a different object,
     * so any setter called on it is not kept.
     */
    public Recommend getHostData() {
        return (mRecommendResult != null && !mRecommendResult.getRecommendList().isEmpty() ? mRecommendResult.getRecommendList().get(0) : new Recommend());
    }

    /**
     * Linear search by id over the whole list, host included; a miss yields an empty Recommend,
     * and the praise handler skips results whose getId() is not positive.
     */
    public Recommend getFloorData(int pcid) {
        if (mRecommendResult == null || mRecommendResult.getRecommendList().isEmpty()) {
            return new Recommend();
        }
        for (Recommend recommend : mRecommendResult.getRecommendList()) {
            if (recommend.getId() == pcid) {
                return recommend;
            }
        }

        return new Recommend();
    }

    /**
     * Same as the full overload with isFromSplash set to 0, so the calling activity is never
     * finished.
     */
    public static void startToMe(Context context, int tId, int pcId, int loginAction, int requestCode) {
        startToMe(context, tId, pcId, loginAction, requestCode, 0);
    }

    public static final int REQUEST_CODE_TO_SHOW_LARGE_IMAGE = 1000;
    public static final String TAG = "WebSubjectArticleActivity";
    private String longUrl;

    /**
     * With loginAction 1 and an Activity context, the page is started for a result with
     * requestCode; otherwise it is started normally. When isFromSplash is positive and the caller
     * is an Activity, the caller is finished, and this page's own finish() later hands over to the
     * next activity instead of closing.
     */
    public static void startToMe(Context context, int tId, int pcId, int loginAction, int requestCode, int isFromSplash) {
        Intent intent = new Intent(context, WebSubjectArticleActivity.class);
        intent.putExtra("tid", tId);
        intent.putExtra("pcid", pcId);
        intent.putExtra("isFromSplash", isFromSplash);
        if (loginAction == 1) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            context.startActivity(intent);
        }
        StatisticsUtil.onEvent(context, "sq_tz_detail");
        if (isFromSplash > 0 && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Opens the page for a locally created post. No tid extra is set, so tId stays 0 and the page
     * is rendered from the passed object only.
     */
    public static void startToMe(Context context, Recommend recommend) {
        Intent intent = new Intent(context, WebSubjectArticleActivity.class);
        intent.putExtra("recommend", recommend);
        context.startActivity(intent);
    }

    private int mIsFromSplash;

    /**
     * Reads the extras with 0 as default for every id. A passed local post is wrapped in a fresh
     * RecommendResult so getHostData and the bottom bar work before any network load.
     */
    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        tId = intent.getIntExtra("tid", 0);
        pcId = intent.getIntExtra("pcid", 0);
        mIsFromSplash = intent.getIntExtra("isFromSplash", 0);
        mLocalRecommend = (Recommend) intent.getSerializableExtra("recommend");
        if (mLocalRecommend != null) {
            mRecommendResult = new RecommendResult();
            mRecommendResult.getRecommendList().add(mLocalRecommend);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tieba_web_subject);
    }

    /**
     * Binds the bottom action bar, red envelope and story vote views; the base class has already
     * bound mTitleBar and the WebView, which findViewsTitle uses.
     */
    @Override
    protected void findView() {
        super.findView();
        findViewsTitle();
        bodyView = findViewById(R.id.body_view);
        divider = findViewById(R.id.divider_1);
        bottomLy = findViewById(R.id.bottom_ly);
        replyLy = findViewById(R.id.reply_ly);
        zanView = findViewById(R.id.zan_ll);
        candyView = findViewById(R.id.candy_ll);
        collectView = findViewById(R.id.collect_ll);
        zanNumTv = (TextView) findViewById(R.id.zan_num_bottom);
        zanImageView = (ImageView) findViewById(R.id.zan_iv_bottom);

        candyBtn = (ShineButton) findViewById(R.id.candy_btn);
        candyRedBtn = (ImageView) findViewById(R.id.candy_btn_);

        collectImageView = (ImageView) findViewById(R.id.collect_iv_bottom);
        collectNumTv = (TextView) findViewById(R.id.collect_num_bottom);
        commentNumTv = (TextView) findViewById(R.id.comment_num_tv);

        candyNumTv = (TextView) findViewById(R.id.candy_num_tv);

        mRedEnvelopesIv = findViewById(R.id.redEnvelopesIv);
        mRedIv = (ImageView) findViewById(R.id.redIv);

        mStoryVoteView = findViewById(R.id.storyVoteIv);
    }

    /**
     * Configures the right image (more menu) and the right text button. The text button acts as
     * the host-only toggle and starts in the unselected style; its label set here is compared in
     * handleRightTextButtonClicked, so the two strings must stay identical.
     */
    private void findViewsTitle() {
        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_TEXT_IMAGE);
        mTitleBar.setTitle(AppInfoUtil.getString2(R.string.subject_post_title));
        mTitleBar.setRightImage(R.drawable.top_icon_more);
        mTitleBar.setRightImageVisiable(View.VISIBLE);

        rightTextView = mTitleBar.getRightTextBnt();

        setRightBtnText("楼主");
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rightTextView.getLayoutParams();
        layoutParams.rightMargin = ScreenUtil.dipToPx(5.0F);
        rightTextView.setLayoutParams(layoutParams);
        rightTextView.setTextColor(AppConfigManager.getInstance().getTitleBarTextColor());
        // The drawable pair chosen by isTestServer must match the pair used when toggling, or the
        // selected and unselected looks will differ.
        rightTextView.setBackgroundResource(AppConstants.isTestServer() ? R.drawable.selector_yx_right_btn_unselected : R.drawable.selector_gl_floor_host_unselected);
    }

    /**
     * Creates the red envelope controller with the tId known at this point, then loads the bundled
     * page. No data request is sent here; webOnPageFinished starts it so that rendering scripts
     * only run on a loaded page.
     */
    @SuppressLint("InflateParams")
    @Override
    protected void bindData() {
        super.bindData();
        mRedEnvelopesHelper = new RedEnvelopeDialogController(this, new RedEnvelopeModelImpl(), tId);
        mTitleBar.hideBottomLine();
        favorScaleAnimation = AnimationUtils.loadAnimation(this, R.anim.animation_favor_scale);
        loadUrl("file:///android_asset/html5/postdetail.html");
    }

    /**
     * Registers for EventBus events; onDestroy unregisters only when registered. The candy area
     * calls sendCandy directly, while the candy button, reply, collect and red envelope views are
     * dispatched through handleOnClick.
     */
    @Override
    protected void setListener() {
        super.setListener();
        EventBus.getDefault().register(this);
        zanView.setOnClickListener(this);
        replyLy.setOnClickListener(this);
        collectView.setOnClickListener(this);
        candyBtn.setOnClickListener(this);

        mRedEnvelopesIv.setOnClickListener(this);
        candyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendCandy();
            }
        });
    }

    /**
     * The story vote view gets this listener in dealStoryVote, so its case only fires after a
     * refresh has made it visible.
     */
    @Override
    protected void handleOnClick(View v) {
        super.handleOnClick(v);
        switch (v.getId()) {
            case R.id.redEnvelopesIv:
                handleRedEnvelopes();
                break;
            case R.id.storyVoteIv:
                showStoryVoteDialog();
                break;
            case R.id.reply_ly:
                makeComment();
                break;
            case R.id.collect_ll:
                makeCollect();
                break;
            case R.id.candy_btn:
                sendCandy();
                break;
        }
    }

    private void showStoryVoteDialog() {
        // The vote dialog is tied to the host post's id, so it opens for the empty default post
        // when no data has loaded yet.
        ChatStoryVoteView chatStoryVoteView = new ChatStoryVoteView(this, getHostData().getTId());
        showDialog(chatStoryVoteView, Gravity.BOTTOM);
    }

    /**
     * Requires a logged-in user. If the controller still reports an envelope in progress, its open
     * dialog is shown; otherwise the record list for this post opens.
     */
    private void handleRedEnvelopes() {
        if (LoginControlActivity.requireLogin(this)) {
            return;
        }

        if (mRedEnvelopesHelper.isProcessing()) {
            mRedEnvelopesHelper.showOpenDialog();
        } else {
            RedEnvelopesRecordActivity.start(this, tId);
        }
    }

    /**
     * A local post only gets a delete popup; a server post gets the full share and admin dialog.
     */
    @Override
    protected void handleRightButtonClicked() {
        super.handleRightButtonClicked();
        if (mLocalRecommend != null) {
            showUnSuccessPostTopMenu();
        } else {
            showPostTopMenu();
        }

    }

    /**
     * Toggles the host-only filter only for a sent post with a positive id whose button still
     * shows the host label. Each press flips floorType, restyles the button to match, shows a
     * loading dialog and reloads from the top with the new filter.
     */
    @Override
    protected void handleRightTextButtonClicked() {
        super.handleRightTextButtonClicked();
        if (!isPostSendUnSuccess() && "楼主".equals(rightTextView.getText().toString()) && tId > 0) {
            if (floorType == ALL_FLOOR) {
                floorType = HOST_FLOOR;
                rightTextView.setSelected(true);
                rightTextView.setTextColor(Color.WHITE);
                rightTextView.setBackgroundResource(AppConstants.isTestServer() ? R.drawable.selector_yx_right_btn_selected : R.drawable.selector_gl_floor_host_selected);
            } else {
                floorType = ALL_FLOOR;
                rightTextView.setSelected(false);
                rightTextView.setTextColor(AppConfigManager.getInstance().getTitleBarTextColor());
                rightTextView.setBackgroundResource(AppConstants.isTestServer() ? R.drawable.selector_yx_right_btn_unselected : R.drawable.selector_gl_floor_host_unselected);
            }
            showProcessingDialog2(AppInfoUtil.getString2(R.string.loading), true);
            pullDownToRefresh();
        }
    }

    /**
     * Builds the long share URL and starts fetching a short one only when none is cached for this
     * id; the result is cached for later visits. The list request uses status 0 with the pending
     * pcId, which is then cleared so that retries and later loads start from the top.
     */
    protected void getData() {
        longUrl = ApiUrls.getTieziWebUrl(tId);
        shortUrl = AppCache.getShortUrl(tId);
        if (TextUtils.isEmpty(shortUrl)) {
            ApiRequests.shortenUrl(this, longUrl, new SimpleStringCallback() {
                @Override
                public void success(String data) {
                    shortUrl = data;
                    AppCache.saveShortUrl(tId, shortUrl);
                }
            });
        }
        getData(0, tId, pcId, orderType, 1, "");
        pcId = 0;
    }

    /**
     * Single entry point for list requests. The status (0 initial, 1 pull-down, 2 load more, 3
     * earlier floors) and the requested pcId are carried unchanged into the result handlers, which
     * branch on them; the current floorType is always sent.
     */
    protected void getData(final int getDataStatus, int tId, final int pcId, final int recOrder, final int recCount, String orderKey) {
        ApiRequests.getH5Recommend(this, getDataStatus, tId, floorType, pcId, recOrder, recCount, orderKey, new StringCallback<H5Response<RecommendResult>>() {
            @Override
            public void onError(@NonNull LzyResponse<H5Response<RecommendResult>> response) {
                handleGetDataFail(getDataStatus, response.getData());
            }

            @Override
            public void success(H5Response<RecommendResult> response) {
                handleGetDataSuccess(getDataStatus, pcId, response);
            }
        });
    }

    /**
     * A local post has nothing to fetch, so the refresh indicator is closed at once. Otherwise a
     * status 1 request without a floor or order key reloads from the top with the current order
     * and filter.
     */
    @Override
    protected void pullDownToRefresh() {
        super.pullDownToRefresh();
        if (mLocalRecommend != null) {
            refreshComplete();
        } else {
            getData(1, tId, 0, orderType, 1, "");
        }
    }

    /**
     * With no data or no valid id, the pull is closed and further loading is switched off.
     * Otherwise status 2 continues from the order key kept in the model.
     */
    @Override
    protected void pullUpToLoadMore() {
        super.pullUpToLoadMore();
        if (mRecommendResult == null || (mRecommendResult != null && mRecommendResult.getRecommendList().isEmpty()) || tId <= 0) {
            loadMoreComplete();
            pullToRefreshLayout.setCanLoadMore(false);
        } else {
            getData(2, tId, 0, orderType, 1, mRecommendResult.getOrderKey());
        }
    }

    /**
     * Runs once the bundled page is ready, which is the first point where scripts can render. A
     * local post is drawn from its own JSON with mode 3, the same full-render mode refreshData
     * uses, and a server post triggers the first request.
     */
    @Override
    public void webOnPageFinished(WebView view, String url) {
        super.webOnPageFinished(view, url);
        if (mLocalRecommend != null) {
            setTitle();
            exeJavaScript(Html5Helper.renderList(mLocalRecommend.toHtml5Json(), 3));
        } else {
            getData();
        }
    }

    /**
     * Runs only when integration is enabled; otherwise the red envelope icon keeps its layout
     * state. For red packet posts the icon shows, a one-time explanation may appear, and the image
     * reflects whether an envelope is still being processed.
     */
    private void doSomethingWithHB() {
        if (AppConfigManager.getInstance().isIntegrationEnabled()) {
            if (getHostData().isHongBaoPost()) {
                mRedEnvelopesIv.setVisibility(View.VISIBLE);
                showFirstRedDirectDialog();
                mRedIv.setImageResource(mRedEnvelopesHelper.isProcessing() ? R.drawable.icon_red : R.drawable.icon_no_red);
            } else {
                mRedEnvelopesIv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each variant of the explanation (for the post author, or for everyone else) is shown at most
     * once. Its flag is stored in AppSettings before the dialog appears, so the dialog is not
     * shown again if it is dismissed or fails.
     */
    private void showFirstRedDirectDialog() {
        if (getHostData().isSelf()) {
            if (!AppSettings.hasPostHbFlag1()) {
                AppSettings.addPostHbState(AppSettings.FLAG_1);
                showRedDirectDialog(AppSettings.FLAG_1);
            }
        } else {
            if (!AppSettings.hasPostHbFlag2()) {
                AppSettings.addPostHbState(AppSettings.FLAG_2);
                showRedDirectDialog(AppSettings.FLAG_2);
            }
        }
    }

    /**
     * Flag 1 (author) uses the author tip text; any other flag keeps the normal tip. The close
     * icon is the only dismiss control wired here.
     */
    private void showRedDirectDialog(int flag) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_re_first, null);

        String tips = AppConfigManager.getInstance().getHBNormalTips();

        if (AppSettings.FLAG_1 == flag) {
            tips = AppConfigManager.getInstance().getHBLzTips();
        }

        ((TextView) view.findViewById(R.id.tipsTv)).setText(tips);
        final Dialog dialog = getDialog(view);

        view.findViewById(R.id.closeIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * A visitor is sent to log in, and the arguments are kept for doEBLogin to replay after the
     * login-triggered refresh. A logged-in user goes straight to the floor page for this post.
     */
    public void startToFloorActivity(int pcId, int pId, int inputAction) {
        if (LoginControlActivity.redirectIfVisitor(this, null, EBLogin.ACTION_FLOOR)) {
            floorActivityParam = new FloorActivityParam(pcId, pId, inputAction);
            return;
        }

        WebFloorActivity.startToMe(this, tId, pcId, pId, inputAction, true, 1, 10005);
    }

    /**
     * Sets the shared report fields to the floor-level report type 5 for this floor and its
     * author; getShareMsg later reads the same fields.
     */
    public void showReportDialog(Recommend data) {
        reportType = 5; reportId = data.getId(); reportUid = data.getAuthorUid();
        setDialog(new ReportDialog(getContext(), reportType, reportId, reportUid, 1));
        showDialog();
    }

    /**
     * Builds the action list for one floor: delete (id 0) for admins of the post or the floor's
     * own author, comment (id 1) always, and report (id 2) for floors by other users. For example,
     * a non-admin's own floor gets [0, 1] and someone else's floor gets [1, 2].
     */
    private void showPopMenu(int pcId) {
        Recommend hostData = getHostData();
        Recommend pcData = getFloorData(pcId);

        List<Integer> actionIds = new ArrayList<>();
        List<String> actionNames = new ArrayList<>();

        if (hostData.getExtInfo().isAdmin() || pcData.isSelf()) {
            actionIds.add(0);
            actionNames.add(AppInfoUtil.getString2(R.string.delete));
        }
        actionIds.add(1);
        actionNames.add(AppInfoUtil.getString2(R.string.comment));

        if (!pcData.isSelf()) {
            actionIds.add(2);
            actionNames.add(AppInfoUtil.getString2(R.string.report));
        }
        RecommendMenu menu = new RecommendMenu(this);
        menu.showMenu(actionIds.toArray(new Integer[actionIds.size()]), actionNames.toArray(new String[actionNames.size()]));
        menu.showFloorActions(pcData, tId);
    }

    /**
     * Builds the six-slot action array handed to ShareDialog. A filled slot hides that action. The
     * branches first select either a fresh empty array or one with only delete filled in, and then
     * fill further slots by role and state.
     */
    private void showPostTopMenu() {
        // Sets the shared report fields to the post-level type 3 before the dialog opens, so a
        // report chosen from it targets the post and its author.
        reportType = 3; reportId = tId; reportUid = getHostData().getAuthorUid();
        if (NetworkUtils.isNetworkAvailable()) {
            if (mRecommendResult != null) {
                String[] actions = new String[6];
                Recommend hostData = getHostData();
                // The empty branch leaves the fresh empty array for admins of the post, its author
                // and super admins; every other user starts with only the delete slot filled.
                if (hostData.getExtInfo().isAdmin() || hostData.isSelf() ||
                        AppContext.getInstance().getAccount().isTiebaSuperAdmin()) {
                } else {
                    actions = new String[]{"DELETE_TIE_ZI", null, null, null, null, null};
                }
                // A post whose author uid is 10001 always gets this reset, which discards the
                // choice made just above.
                if (hostData.getAuthorUid() == 10001) {
                    actions = new String[]{"DELETE_TIE_ZI", null, null, null, null, null};
                }
                // Lock and unlock stay available only to post admins and super admins.
                if (hostData.getExtInfo().isAdmin() || AppContext.getInstance().getAccount().isTiebaSuperAdmin()) {
                } else {
                    actions[1] = "LOCK_AND_UNLOCK_TIE_ZI";
                }

                // Only post admins keep the top toggle. For example, a non-admin author viewing
                // their own post that is not on top starts with an empty array, and then has the
                // lock, top, report, red and move slots filled (the last if not a super admin), so
                // only delete is left.
                if (!hostData.getExtInfo().isAdmin()) {
                    actions[2] = "SET_AND_CANCEL_SET_TOP";
                }
                if (hostData.isSelf()) {
                    actions[3] = "REPORT";
                }
                // The red-top slot stays open only when the viewer is a super admin or post admin
                // and the post is already on top.
                if ((AppContext.getInstance().getAccount().isSuperAdmin() || hostData.getExtInfo().isAdmin())
                        && hostData.getExtInfo().isTop()) {
                } else {
                    actions[4] = "SET_AND_CANCEL_SET_RED";
                }
                if (!AppContext.getInstance().getAccount().isTiebaSuperAdmin()) {
                    actions[5] = "MOVE_COMMUNITY";
                }

                // Current state of each toggle, so the dialog can label the action as set or
                // cancel. The red entry is 1 exactly when top equals 2, the value
                // handleSetTopRedSuccess stores for a red top.
                ArrayMap<String, Integer> map = new ArrayMap<>();
                map.put("LOCK_AND_UNLOCK_TIE_ZI", hostData.getExtInfo().getLock());
                map.put("SET_AND_CANCEL_SET_TOP", hostData.getExtInfo().getTop());
                map.put("SET_AND_CANCEL_SET_RED", hostData.getExtInfo().getTop() == 2 ? 1 : 0);

                // The chosen action comes back as a ShareTarget event, handled by
                // onEventMainThread(ShareTarget); this activity also supplies the share content as
                // the ShareCallback.
                ShareDialog dlg = new ShareDialog(this, hostData.getExtInfo().getCollectId(), hostData.getId(), actions, map, this);
                dlg.setShortUrl(shortUrl);
                dlg.show();
            }
        } else {
            ToastUtil.showWithIcon(AppInfoUtil.getString2(R.string.network_off_tips), getContext(), R.drawable.icon_alert);
        }
    }

    /**
     * While the local post is still sending (code 1), only a toast is shown. Otherwise a one-item
     * delete popup appears, anchored under the title bar's right view.
     */
    private void showUnSuccessPostTopMenu() {
        if (mLocalRecommend.getCode() == 1) {
            ToastUtil.show(AppInfoUtil.getString2(R.string.post_send_sending));
        } else {
            List<PopMenuItem> menuItemList = new ArrayList<>();
            menuItemList.add(new PopMenuItem(10001, AppInfoUtil.getString2(R.string.delete), null, 0));

            final PopMenuWindow updateAppDialog = new PopMenuWindow(this, 1);
            updateAppDialog.setMenuItems(menuItemList);
            updateAppDialog.setOnPopMenuItemClickListener(new PopMenuWindow.OnPopMenuItemClickListener() {
                @Override
                public void onPopMenuItemClick(View view, PopMenuItem item) {
                    // Deletion is delegated by event to the sending service, and only posts with a
                    // positive local send id are deleted and closed; for others the popup just
                    // closes.
                    if (mLocalRecommend.getSId() > 0) {
                        ServiceManager.getInstance().sendEvent(new EBServiceDeletePost(mLocalRecommend.getSId()));
                        onBackPressed();
                    }
                    updateAppDialog.dismissWithAnim();
                }
            });
            updateAppDialog.show(mTitleBar.getRightView(), -ScreenUtil.dipToPx(7.0F), 0);
        }
    }

    /**
     * A null response is treated as offline, with generic text. A failed refresh always replaces
     * the page with an empty view; failed load-more and other loads only toast when offline and
     * keep the content shown, and the processing dialog is hidden only outside load-more.
     */
    final void handleGetDataFail(int getDataStatus, H5Response<RecommendResult> response) {
        int code = (response != null ? response.getCode() : SimpleResponse.CODE_OFFLINE);
        String desc = (response != null ? response.getDesc() : AppInfoUtil.getString2(R.string.net_error_tips));
        if (BaseXListViewActivity.isTypeRefresh(getDataStatus)) {
            refreshComplete();
            hideProcessingDialog();
            dealAsyncListenerFail(code, desc);
        } else if (getDataStatus == 2) {
            loadMoreComplete();
            if (code == SimpleResponse.CODE_OFFLINE) {
                ToastUtil.showWithIcon(AppInfoUtil.getString2(R.string.network_off_tips), getContext(), R.drawable.icon_alert);
            } else {
                dealAsyncListenerFail(code, desc);
            }
        } else {
            hideProcessingDialog();
            if (code == SimpleResponse.CODE_OFFLINE) {
                ToastUtil.showWithIcon(AppInfoUtil.getString2(R.string.network_off_tips), getContext(), R.drawable.icon_alert);
            } else {
                dealAsyncListenerFail(code, desc);
            }
        }
    }

    /**
     * Merges a successful response into the model according to the request status and renders it
     * with the matching page mode.
     */
    final void handleGetDataSuccess(int getDataStatus, int pcId, H5Response<RecommendResult> response) {
        hideProcessingDialog();
        RecommendResult recommendResult = response.getData();
        // Earlier floors (status 3) are only merged when a post is already loaded; this branch
        // reads mRecommendResult without a null check, so it depends on a prior load.
        if (getDataStatus == 3) {
            List<Recommend> mReceiveList = recommendResult.getRecommendList();
            if (!mRecommendResult.getRecommendList().isEmpty()) {
                // Inserting each received floor at index 1 reverses their order in the model:
                // receiving [a, b, c] turns [host, x] into [host, c, b, a, x].
                for (Recommend recommend : mReceiveList) {
                    mRecommendResult.getRecommendList().add(1, recommend);
                }

                JSONArray floorJson = new JSONArray();
                try {
                    JSONArray jsonArray = new JSONArray(response.getListJson());
                    // The JSON is reversed the same way so that the page and the model agree, then
                    // inserted ahead of the existing floors with mode 2.
                    for (int i = jsonArray.length() - 1; i >= 0; i--) {
                        Object json = jsonArray.opt(i);
                        floorJson.put(json);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                mPreOrderKey = recommendResult.getOrderKey();
                exeJavaScript(Html5Helper.renderList(floorJson.toString(), 2));
                // When nothing came back, or the last received floor equals the post's minimum
                // floor, the page is told there are no more earlier records and stops offering
                // them.
                if (mReceiveList.isEmpty() || (getHostData().getExtInfo().getMinFloor() == mReceiveList.get(mReceiveList.size() - 1).getExtInfo().getFloor())) {
                    exeJavaScript(Html5Helper.setBeforeRecordsState(tId, 0));
                }
            }
        } else if (BaseXListViewActivity.isTypeRefresh(getDataStatus)) {
            // A refresh from a specific floor keeps the server key so earlier floors can be
            // loaded; a refresh from the top clears it.
            mPreOrderKey = pcId > 0 ? recommendResult.getOrderKey() : "";
            refreshComplete();
            refreshData(response);

            // Shows the content again in case a previous failure had swapped in the empty view.
            // The bottom bar is then redrawn, any deferred login action is replayed, and the
            // locally added comment ids are forgotten because the full reload now contains them.
            setViewWidgetVisibility(false);
            setFavorAndComment();
            doEBLogin();
            mAddCommentIdSet.clear();
        } else if (getDataStatus == 2) {
            loadMoreComplete();
            // Load-more stops when a page comes back empty; a non-empty page is appended to the
            // model, the paging key advances, and the page appends it with mode 1.
            if (recommendResult != null && mRecommendResult != null) {
                if (recommendResult.getRecommendList().isEmpty()) {
                    pullToRefreshLayout.setCanLoadMore(false);
                } else {
                    pullToRefreshLayout.setCanLoadMore(true);
                    mRecommendResult.getRecommendList().addAll(recommendResult.getRecommendList());
                    mRecommendResult.setOrderKey(recommendResult.getOrderKey());
                    if (!sortMode.equals(ORDER_BY_FLOOR)) {
                        for (int pcid : mAddCommentIdSet) {
                            exeJavaScript(Html5Helper.removeComment(pcid));
                        }
                        mAddCommentIdSet.clear();
                    }
                    exeJavaScript(Html5Helper.renderList(response.getListJson(), 1));
                }
            }
        }
    }

    /**
     * The empty view is inflated once, under the title bar, the first time the page needs one.
     */
    private final EmptyViewFactory.EmptyViewHost mEmptyViewHost = new EmptyViewFactory.EmptyViewHost() {
        // On the first call the empty view is inflated and added to bodyView's parent at index 1,
        // and later calls reuse it.
        @Override
        public View reInflateEmptyView() {
            if (mEmptyView == null) {
                ViewGroup root = (ViewGroup) bodyView.getParent();
                mEmptyView = LayoutInflater.from(WebSubjectArticleActivity.this).inflate(R.layout.empty_view_default, root, false);
                root.addView(mEmptyView, 1);
            }
            return mEmptyView;
        }
    };

    /**
     * Shows an empty view with a retry that calls getData() again. Offline gets the no-network
     * view; any other error gets one built from the server text. Action handlers such as lock,
     * collect and follow also route their failures here, so those failures replace the page
     * content too.
     */
    protected void dealAsyncListenerFail(int code, String desc) {
        if (code == SimpleResponse.CODE_OFFLINE) {
            mEmptyView = EmptyViewFactory.createNoNetworkView(mEmptyViewHost, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getData();
                }
            });
        } else {
            mEmptyView = EmptyViewFactory.createEmptyViewWithImage(mEmptyViewHost, 0,
                    EmptyViewText.buildEmptyText(desc, "(一。一;;)", true), false, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getData();
                }
            });

            // For these two codes, other screens are told by event that this post (type 1) no
            // longer exists, and the page closes after one second through finish(), which honours
            // the splash flow. Other codes only show the server text.
            if (code == 32011 || code == 25404) {
                EBNotExist mEBNotExist = new EBNotExist();
                mEBNotExist.type = 1;
                mEBNotExist.id = tId;
                ServiceManager.getInstance().sendEvent(mEBNotExist);
                TaskManager.runUIDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000L);
            } else {
                ToastUtil.showWithIcon(desc, getContext(), R.drawable.icon_alert);
            }
        }
        setViewWidgetVisibility(true);
    }

    //set top success
    public void handleSetTopSuccess(String desc) {
        hideProcessingDialog();
        ToastUtil.showWithIcon(desc, getContext(), R.drawable.tieba_sccg);
        getHostData().getExtInfo().setTop(getHostData().getExtInfo().isTop() ? 0 : 1);
        EBPostTop mEBPostTop = new EBPostTop();
        mEBPostTop.tId = getHostData().getId();
        mEBPostTop.top = getHostData().getExtInfo().getTop();
        mEBPostTop.mIsToastModulesDesc = false;
        ServiceManager.getInstance().sendEvent(mEBPostTop);

    }

    public void handleSetTopFail(int code, String desc) {
        hideProcessingDialog();
        if (code == SimpleResponse.CODE_OFFLINE) {
            ToastUtil.showWithIcon(AppInfoUtil.getString2(R.string.network_off_tips), getContext(), R.drawable.icon_alert);
        } else {
            dealAsyncListenerFail(code, desc);
        }
    }

    /**
     * toRedValue is the requested top value minus 1 (see dealTopPost): a request of 2 gives 1 and
     * stores top 2 (red), and a request of 1 gives 0 and stores top 1.
     */
    public void handleSetTopRedSuccess(String desc, int toRedValue) {
        hideProcessingDialog();
        ToastUtil.showWithIcon(desc, getContext(), R.drawable.tieba_sccg);
        if (toRedValue == 0) {
            getHostData().getExtInfo().setTop(1);
        } else {
            getHostData().getExtInfo().setTop(2);
        }
        EBPostTopRed mEBPostTopRed = new EBPostTopRed();
        mEBPostTopRed.tId = getHostData().getId();
        mEBPostTopRed.top = getHostData().getExtInfo().getTop();
        ServiceManager.getInstance().sendEvent(mEBPostTopRed);
    }

    /**
     * Broadcasts the deletion so lists elsewhere can drop the post, then leaves through
     * onBackPressed, which can first be used up by a full-screen video.
     */
    final void handleDeletePostSuccess(int tId) {
        hideProcessingDialog();
        ToastUtil.showWithIcon("删除帖子成功", this, R.drawable.tieba_sccg);
        ServiceManager.getInstance().sendEvent(EBDelPost.getInstance(tId));
        onBackPressed();
    }

    final void handleDeletePostFailure(SimpleResponse response) {
        hideProcessingDialog();
        if (response == null) {
            ToastUtil.showWithIcon(AppInfoUtil.getString2(R.string.network_off_tips), this, R.drawable.icon_alert);
        } else {
            dealAsyncListenerFail(response.getCode(), response.getDesc());
        }
    }

    //set collect success
    protected void onCollectSuccess(int collectId, int typeId) {
        hideProcessingDialog();
        ToastUtil.showWithIcon("收藏成功", this, R.drawable.tieba_sccg);
        getHostData().getExtInfo().setCollectId(collectId);
        setFavorAndComment();
        ServiceManager.getInstance().sendEvent(EBCollect.getInstance(2, collectId, tId, true));
    }

    //set collect fail
    protected void onCollectFail(int code, String desc) {
        hideProcessingDialog();
        if (code == SimpleResponse.CODE_OFFLINE) {
            ToastUtil.showWithIcon(AppInfoUtil.getString2(R.string.network_off_tips), this, R.drawable.icon_alert);
        } else {
            dealAsyncListenerFail(code, desc);
        }
    }

    //cancel collect success
    protected void onCanCelCollectSuccess(MyCollection myCollection) {
        hideProcessingDialog();
        ToastUtil.showWithIcon("取消收藏成功", this, R.drawable.tieba_sccg);
        int collectId = getHostData().getExtInfo().getCollectId();
        MyCollectionDao.deleteById(collectId);
        ServiceManager.getInstance().sendEvent(EBCollect.getInstance(2, collectId, tId, false));
        getHostData().getExtInfo().setCollectId(0);
        setFavorAndComment();
    }

    //cancel collect fail
    protected void onCanCelCollectFail(int code, String desc) {
        hideProcessingDialog();
        if (code == SimpleResponse.CODE_OFFLINE) {
            ToastUtil.showWithIcon(AppInfoUtil.getString2(R.string.network_off_tips), this, R.drawable.icon_alert);
        } else {
            dealAsyncListenerFail(code, desc);
        }
    }

    /**
     * Removes the floor from the page at once rather than reloading, then broadcasts the deletion
     * with the server's own-comment flag.
     */
    public void handleDelCommentSuccess(LzyResponse<DeleteCommentModel> lzyResponse, int pcId) {
        hideProcessingDialog();
        exeJavaScript(Html5Helper.removeComment(pcId));
        EBDelTComment delTComment = EBDelTComment.getInstance(tId, lzyResponse.getData().getIsMyComment(), pcId, pcId);
        ServiceManager.getInstance().sendEvent(delTComment);
    }

    public void handleDelCommentFail(LzyResponse<DeleteCommentModel> lzyResponse, int code) {
        hideProcessingDialog();
        if (lzyResponse == null) {
            ToastUtil.show(AppInfoUtil.getString2(R.string.network_off_tips));
        } else {
            dealAsyncListenerFail(lzyResponse.getCode(), lzyResponse.getDesc());
        }
    }

    /**
     * Redraws the bottom bar from the host post and does nothing before data exists. The praise
     * view is always hidden in favour of the candy view, and collection state picks both the tint
     * and the counter colour.
     */
    public void setFavorAndComment() {
        if (mRecommendResult != null) {
            Recommend hostData = getHostData();
            zanView.setVisibility(View.GONE);
            candyView.setVisibility(View.VISIBLE);
            zanImageView.setImageResource(hostData.isMyCandy() ? R.drawable.tieba_zan_ : R.drawable.tieba_zan);
            if (hostData.isMyCandy()) {
                zanNumTv.setTextColor(ContextCompat.getColor(getContext(), R.color.zan_number_red_color));
            } else {
                zanNumTv.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_99));
            }
            if (hostData.getExtInfo().isCollect()) {
                collectNumTv.setTextColor(ContextCompat.getColor(getContext(), R.color.game_hub_green));
            } else {
                collectNumTv.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_99));
            }
            if (hostData.getExtInfo().isCollect()) {
                TintUtils.setImageTint(getContext(), collectImageView, R.drawable.tieba_collect_selected, AppInfoUtil.getColor(R.color.green_color), null, null, AppInfoUtil.getColor(R.color.text_grey));
            } else {
                TintUtils.setImageTint(getContext(), collectImageView, R.drawable.tieba_collect, AppInfoUtil.getColor(R.color.text_grey), null, null, AppInfoUtil.getColor(R.color.text_grey));
            }
            zanNumTv.setText(PostBarControlUtil.favorCommentNumToString(hostData.getCandyNum()));
            // The reply line is hidden for zero or negative counts; otherwise it shows the count
            // formatted by favorCommentNumToString.
            if (hostData.getCommentNum() <= 0) {
                commentNumTv.setVisibility(View.GONE);
            } else {
                String commentNum = "已有" + (hostData.getCommentNum() <= 0 ? 0 : PostBarControlUtil.favorCommentNumToString(hostData.getCommentNum())) + "条回复";
                commentNumTv.setText(commentNum);
                commentNumTv.setVisibility(View.VISIBLE);
            }

            // isMyCandy() and getIsMyCandy() == 1 both drive candy visuals here; sendCandy sets
            // the value to 1 so that both read as given.
            candyBtn.setChecked(hostData.getIsMyCandy() == 1); //显示糖果状态的按钮
            candyRedBtn.setVisibility(hostData.getIsMyCandy() == 1 ? View.VISIBLE : View.GONE); //显示红色的糖果
            candyNumTv.setText(PostBarControlUtil.favorCommentNumToString(hostData.getCandyNum())); //糖果数量
            if (hostData.getIsMyCandy() == 1) {
                candyNumTv.setTextColor(ContextCompat.getColor(getContext(), R.color.zan_number_red_color));
            } else {
                candyNumTv.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_99));
            }
        }
    }

    /**
     * Fills share content from the host post and returns an empty message when no data has loaded.
     * Action 0 uses the first media image, falling back to the game icon, and adds a JSON ext
     * holding the post and game ids; every other action uses the game icon only.
     */
    @Override
    public ShareMsg getShareMsg(int action) {
        ShareMsg msg = new ShareMsg();
        if (mRecommendResult != null) {
            Recommend hostData = getHostData();
            if (action == 0) {
                String icon;
                if (!hostData.getMediaList().isEmpty()) {
                    icon = hostData.getMediaList().get(0).getUrl();
                } else {
                    icon = hostData.getExtInfo().getGIcon();
                }
                msg.icon = icon;
                msg.url = longUrl;
                msg.gId = hostData.getGId();
                msg.typeId = hostData.getId();
                JSONObject object = new JSONObject();
                try {
                    object.put("tid", hostData.getId());
                    object.put("gid", hostData.getGId());
                } catch (JSONException e) {
                    if (AppLogger.isDebugEnabled()) {
                        AppLogger.debug("HomeActivity", e);
                    }
                }
                msg.ext = object.toString();
            } else {
                msg.icon = hostData.getExtInfo().getGIcon();
                msg.url = longUrl;
            }
            msg.type = 2;
            msg.title = hostData.getTitle();
            msg.content = ContentUtil.formatContent(hostData.getContent());
            // Content is formatted and then cut to 100 characters with an ellipsis; the report and
            // lock fields come from whichever menu set them last.
            msg.content = ImageUtils.ellipsize(msg.content, 100, "...");
            msg.action = action;
            msg.mReportType = reportType;
            msg.mReportId = reportId;
            msg.mReportUid = reportUid;
            msg.mLockTieZiType = hostData.getExtInfo().getLock();
        }
        return msg;
    }

    /**
     * On success the cached lock flag becomes 1, which makes comment, candy, vote and praise
     * refuse with the locked toast until a reload or unlock.
     */
    private void lockPost() {
        ApiRequests.lockPost(this, tId, new SimpleStringCallback() {
            @Override
            public void success(String data) {
                hideProcessingDialog();
                ToastUtil.showWithIcon(data, getContext(), R.drawable.tieba_sccg);
                getHostData().getExtInfo().setLock(1);
            }

            @Override
            public void onError(@NonNull LzyResponse<String> response) {
                hideProcessingDialog();
                if (response == null) {
                    ToastUtil.showWithIcon(AppInfoUtil.getString2(R.string.network_off_tips), getContext(), R.drawable.icon_alert);
                } else {
                    dealAsyncListenerFail(response.getCode(), response.getDesc());
                }
            }
        });
    }

    /**
     * On success the cached lock flag goes back to 0; the title keeps its text until the next
     * setTitle call.
     */
    private void unLockPost() {
        ApiRequests.unlockPost(this, tId, new SimpleStringCallback() {
            @Override
            public void success(String data) {
                hideProcessingDialog();
                ToastUtil.showWithIcon(data, getContext(), R.drawable.tieba_sccg);
                getHostData().getExtInfo().setLock(0);
            }

            @Override
            public void onError(@NonNull LzyResponse<String> response) {
                hideProcessingDialog();
                if (response == null) {
                    ToastUtil.showWithIcon(AppInfoUtil.getString2(R.string.network_off_tips), getContext(), R.drawable.icon_alert);
                } else {
                    dealAsyncListenerFail(response.getCode(), response.getDesc());
                }
            }
        });
    }

    /**
     * Checks run in order: local post, loaded data, visitor (redirected with ACTION_COMMENT so
     * doEBLogin can retry), checkUserPan, then lock. Only then does the publish screen open as a
     * reply to this post under the post's game.
     */
    private void makeComment() {
        if (!isPostSendUnSuccess()) {
            if (mRecommendResult != null) {
                if (LoginControlActivity.redirectIfVisitor(getContext(), null, EBLogin.ACTION_COMMENT)) {
                    return;
                }

                if (!checkUserPan()) {
                    if (getHostData().getExtInfo().getLock() == 1) {
                        ToastUtil.showWithIcon(AppInfoUtil.getString2(R.string.post_is_lock), getContext(), R.drawable.icon_alert);
                        return;
                    }
                    int gId = getHostData().getExtInfo().getGId();
                    String gName = getHostData().getExtInfo().getGName();
                    String gIcon = getHostData().getExtInfo().getGIcon();
                    WebCommunityPublishActivity.startToMe(getContext(), new BaseGame(gId, gName, gIcon),
                            null, 1, false, tId,
                            1, 10001, false, false);
                }
            }
        }
    }

    /**
     * Uses the same guards as commenting, and also returns without a message when the user has
     * already given candy. On success only the flag changes locally; the shown count stays what
     * the last load returned.
     */
    protected void sendCandy() {
        if (!isPostSendUnSuccess() && mRecommendResult != null) {
            if (!LoginControlActivity.redirectIfVisitor(getContext(), null, EBLogin.ACTION_CANDY)) {
                if (!checkUserPan()) {
                    if (getHostData().isMyCandy()) {
                        return;
                    }
                    if (getHostData().getExtInfo().getLock() == 1) {
                        ToastUtil.showWithIcon(AppInfoUtil.getString2(R.string.post_is_lock), getContext(), R.drawable.icon_alert);
                        return;
                    }
                    ApiRequests.getPostFavor(this, tId, new SimpleStringCallback() {
                        @Override
                        public void success(String data) {
                            getHostData().setIsMyCandy(1);
                            setFavorAndComment();
                            ToastUtil.showWithIcon(AppInfoUtil.getString2(R.string.favor_success), getContext(), R.drawable.tieba_sccg);
                        }

                        @Override
                        public void onError(@NonNull LzyResponse<String> response) {
                            if (response == null) {
                                ToastUtil.showWithIcon(AppInfoUtil.getString2(R.string.network_off_tips), getContext(), R.drawable.icon_alert);
                            } else if (response.getCode() == SimpleResponse.CODE_OFFLINE) {
                                ToastUtil.showWithIcon(AppInfoUtil.getString2(R.string.network_off_tips), getContext(), R.drawable.icon_alert);
                            } else {
                                dealAsyncListenerFail(response.getCode(), response.getDesc());
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * The animation and processing dialog start before the request. The current collection state
     * decides between cancel and create, and each request routes its result to the matching
     * success or fail handler, which hides the dialog.
     */
    private void makeCollect() {
        if (!isPostSendUnSuccess() && mRecommendResult != null) {
            //動畫
            collectImageView.startAnimation(favorScaleAnimation);
            showProcessingDialog(null, true);

            if (getHostData().getExtInfo().isCollect()) {
                ApiRequests.cancelCollection(this, getHostData().getExtInfo().getCollectId(), tId, new SimpleStringCallback() {
                    @Override
                    public void success(String data) {
                        onCanCelCollectSuccess(null);
                    }

                    @Override
                    public void onError(@NonNull LzyResponse<String> response) {
                        if (response == null) {
                            hideProcessingDialog();
                            ToastUtil.showWithIcon(AppInfoUtil.getString2(R.string.network_off_tips), getContext(), R.drawable.icon_alert);
                        } else {
                            onCanCelCollectFail(response.getCode(), response.getDesc());
                        }
                    }
                });
            } else {
                ApiRequests.createCollection(this, 5, tId, getHostData().getCommentNum(), new SimpleStringCallback() {
                    @Override
                    public void success(String data) {
                        // An empty body is stored as collection id 0.
                        onCollectSuccess(TextUtils.isEmpty(data) ? 0 : Integer.valueOf(data), tId);
                    }

                    @Override
                    public void onError(@NonNull LzyResponse<String> response) {
                        if (response == null) {
                            hideProcessingDialog();
                            ToastUtil.showWithIcon(AppInfoUtil.getString2(R.string.network_off_tips), getContext(), R.drawable.icon_alert);
                        } else {
                            onCollectFail(response.getCode(), response.getDesc());
                        }
                    }
                });
            }
        }
    }

    /**
     * Opens the trends publish screen with the post's title, its first image (or the game icon)
     * and its ids; it runs directly or after a login for ACTION_SHARE_TO_DYNAMICS.
     */
    private void shareToDynamics() {
        if (mRecommendResult != null) {
            Recommend hostData = getHostData();
            String icon = hostData.getExtInfo().getGIcon();
            String imgUrl = hostData.getMediaList().isEmpty() ? icon : hostData.getMediaList().get(0).getUrl();
            startActivity(TrendsPublishActivity.createIntent(this, 2, hostData.getGId(),
                    tId, hostData.getTitle(), imgUrl, false, ""));
        }
    }

    //本地未发送成功的帖子不可操作
    protected boolean isPostSendUnSuccess() {
        boolean isUnSuccess = mLocalRecommend != null;
        if (isUnSuccess) {
            ToastUtil.show(AppInfoUtil.getString2(R.string.post_send_un_success));
        }
        return isUnSuccess;
    }

    /**
     * Sends the requested top value; for red-top requests the success handler receives the value
     * minus 1, which selects the stored top state.
     */
    private void dealTopPost(int tId, final int top, final boolean isRed) {
        ApiRequests.postAct(this, tId, top, new SimpleCallback<String>() {
            @Override
            public void success(String data) {
                if (isRed) {
                    handleSetTopRedSuccess(data, top - 1);
                } else {
                    handleSetTopSuccess(data);
                }
            }

            @Override
            public void onError(@NonNull LzyResponse<String> response) {
                handleSetTopFail(response.getCode(), response.getDesc());
            }
        });
    }

    /**
     * Replaces the model with the server result and takes the post id from it. The page gets a
     * full render (mode 3) followed by the current sort mode. Loading more is enabled only when
     * the result holds more than the host post.
     */
    protected void refreshData(H5Response<RecommendResult> response) {
        setTitle();

        mRecommendResult = response.getData();
        dealStoryVote(getHostData().isJoinStory());
        mRedEnvelopesHelper.showDetail(getHostData().getExtInfo().getRedPacket());
        tId = getHostData().getId();
        exeJavaScript(Html5Helper.renderList(response.getListJson(), 3));
        exeJavaScript(Html5Helper.setSortMode(sortMode));
        doSomethingWithHB();
        pullToRefreshLayout.setCanLoadMore(mRecommendResult.getRecommendList().size() > 1);
    }

    /**
     * The click listener is attached here rather than in setListener, so the vote icon only
     * responds once a refresh has run.
     */
    protected void dealStoryVote(boolean isJoin) {
        mStoryVoteView.setVisibility(isJoin ? View.VISIBLE : View.GONE);
        mStoryVoteView.setOnClickListener(this);
    }

    /**
     * Voting needs loaded data, a logged-in user (a visitor is redirected with ACTION_VOTE), a
     * passing checkUserPan, an unlocked post and a chosen item. Success reloads the page so the
     * vote results show.
     */
    protected void makeVote(String voteItem) {
        if (mRecommendResult != null) {
            if (LoginControlActivity.redirectIfVisitor(getContext(), null, EBLogin.ACTION_VOTE)) {
                return;
            }
            if (checkUserPan()) {
                return;
            }

            if (getHostData().getExtInfo().getLock() == 1) {
                ToastUtil.showWithIcon(AppInfoUtil.getString2(R.string.post_is_lock), getContext(), R.drawable.icon_alert);
                return;
            }

            if (TextUtils.isEmpty(voteItem)) {
                ToastUtil.showWithIcon(AppInfoUtil.getString2(R.string.select_vote_item), getContext(), R.drawable.icon_alert);
                return;
            }
            ApiRequests.voteTl(this, getHostData().getVote().getVoteId(), voteItem, new SimpleStringCallback() {
                @Override
                public void success(String voteContent) {
                    hideProcessingDialog();
                    ToastUtil.showWithIcon(voteContent, getContext(), R.drawable.tieba_sccg);
                    pullDownToRefresh();
                }

                @Override
                public void onError(@NonNull LzyResponse<String> response) {
                    hideProcessingDialog();
                    dealAsyncListenerFail(response.getCode(), response.getDesc());
                }
            });
        }
    }

    /**
     * Toggles following of the given user and reloads the page, so the page shows the new follow
     * state.
     */
    protected void followPostMaster(int uid) {
        User user = new User();
        user.setUid(uid);
        showProcessingDialog(true);
        mIFansModel.toggleFollow(getContext(), user, new FansRepository.FollowListener() {
            @Override
            public void onSuccess(User result) {
                boolean isFollow = result.isFollowed();
                hideProcessingDialog();
                ToastUtil.showWithIcon(isFollow ? AppInfoUtil.getString2(R.string.wasAddFans) : AppInfoUtil.getString2(R.string.wasNotAddFans), getContext(), R.drawable.tieba_sccg);
                //刷新页面
                pullDownToRefresh();
            }

            @Override
            public void onFail(int code, String desc) {
                hideProcessingDialog();
                dealAsyncListenerFail(code, desc);
            }
        });
    }

    /**
     * Picks one of four titles from two flags: vote post or subject post, each in a locked or
     * normal form.
     */
    protected void setTitle() {
        if (mRecommendResult != null) {
            String title = getHostData().isVote() ? (getHostData().getExtInfo().getLock() == 1 ? AppInfoUtil.getString2(R.string.vote_post_lock_title) : AppInfoUtil.getString2(R.string.vote_post_title)) : (getHostData().getExtInfo().getLock() == 1 ? AppInfoUtil.getString2(R.string.subject_post_lock_title) : AppInfoUtil.getString2(R.string.subject_post_title));
            mTitleBar.setTitle(title);
        }
    }

    /**
     * Runs the action chosen in the share dialog, but only for this post's id. The action strings
     * match the slot names used in showPostTopMenu.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareTarget target) {
        if (target != null && tId == target.getTId()) {
            if ("DELETE_TIE_ZI".equals(target.getAction())) {
                showDeleteCommonDlg();
            } else if ("LOCK_AND_UNLOCK_TIE_ZI".equals(target.getAction())) {
                // The value is the lock state sent to the dialog, so 1 (locked) leads to an unlock
                // and anything else to a lock.
                if (target.getValue() == 1) {
                    unLockPost();
                } else {
                    lockPost();
                }
            } else if ("SET_AND_CANCEL_SET_TOP".equals(target.getAction())) {
                if (mRecommendResult != null) {
                    showProcessingDialog(null, true);
                    dealTopPost(tId, getHostData().getExtInfo().isTop() ? 0 : 1, false);
                }
            } else if ("SET_AND_CANCEL_SET_RED".equals(target.getAction())) {
                // A red-top post gets top value 1 (plain top) and any other post gets 2 (red top).
                dealTopPost(tId, getHostData().getExtInfo().isTopRed() ? 1 : 2, true);
            } else if ("MOVE_COMMUNITY".equals(target.getAction())) {
                if (mRecommendResult != null) {
                    Recommend hostData = getHostData();
                    int gId = hostData.getGId();
                    String gName = hostData.getGName();
                    String icon = hostData.getExtInfo().getGIcon();
                    MovePostSelectCommunityActivity.startToMe(getContext(), tId, new BaseGame(gId, gName, icon));
                }
            }
        }
    }

    @Override
    public Activity getTag() {
        return this;
    }

    /**
     * After a red packet is sent, the send state is reset and the page reloads so the new packet
     * appears.
     */
    @Override
    public void onSendRESuccess() {
        hideProcessingDialog();
        ToastUtil.show(this, "发送成功");
        mRedEnvelopesHelper.resetSend();
        pullDownToRefresh();
    }

    @Override
    public void onSendREFail(String msg) {
        hideProcessingDialog();
        mRedEnvelopesHelper.resetSendState();
        ToastUtil.show(this, msg);
    }

    /**
     * The icon is refreshed after opening, since the controller may no longer be processing.
     */
    @Override
    public void onOpenRESuccess(RobRedEnvelopes robRedEnvelopes) {
        mRedEnvelopesHelper.showOpenResult(robRedEnvelopes);
        mRedIv.setImageResource(mRedEnvelopesHelper.isProcessing() ? R.drawable.icon_red : R.drawable.icon_no_red);
    }

    @Override
    public void onOpenREFail(String msg) {
        ToastUtil.show(this, msg);
    }

    /**
     * A positive amount updates the history shown under the rewarded floor and shows the result;
     * zero or no result only shows the message and closes the dialog.
     */
    @Override
    public void onDispatchSuccess(String msg, DispatchRedEnvelopes result) {
        if (result != null && result.getMoney() > 0) {
            exeJavaScript(Html5Helper.updateRedPacketHistory(rewardId, result.getHistoryJson()));
            mRedEnvelopesHelper.showDispatchResult(result);
        } else {
            ToastUtil.show(this, msg);
            mRedEnvelopesHelper.dismissDialog();
        }
    }

    @Override
    public void onDispatchFail(String msg) {
        mRedEnvelopesHelper.dismissDialog();
        ToastUtil.show(this, msg);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.show(this, msg);
    }

    /**
     * Stores the login action, then either reloads or runs it at once. Comment, floor, vote and
     * praise reload first, and the successful refresh calls doEBLogin to finish them with fresh
     * data. Candy, share to trends and red packet actions run right away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBLogin mEBLogin) {
        operatorType = mEBLogin.getAction();
        if (mEBLogin.getAction() == EBLogin.ACTION_COMMENT
                || mEBLogin.getAction() == EBLogin.ACTION_FLOOR
                || mEBLogin.getAction() == EBLogin.ACTION_VOTE
                ) {

            pullDownToRefresh();
        } else if (operatorType == EBLogin.ACTION_CANDY) {
            sendCandy();
        } else if (operatorType == EBLogin.ACTION_SHARE_TO_DYNAMICS) {
            shareToDynamics();
        } else if (operatorType == EBLogin.ACTION_PRAISE) {
            pullDownToRefresh();
        } else if (operatorType == EBLogin.ACTION_SEND_RED_PACKET) {
            mRedEnvelopesHelper.showSendDialog();
        } else if (operatorType == EBLogin.ACTION_SHARE_RED_PACKET) {
            // Reuses the floor id saved by the shareRedpacket event before the login redirect.
            Recommend data = getFloorData(rewardId);
            mRedEnvelopesHelper.showDispatchToUser(rewardId, data.getUserInfo(), data.getAuthorUid());
        }
    }

    /**
     * Runs after each successful refresh; it handles each stored action once and resets it to 0.
     * Action codes it does not list stay in operatorType and are not acted on here.
     */
    private void doEBLogin() {
        if (operatorType == 0) {
            return;
        }
        if (operatorType == EBLogin.ACTION_COMMENT) {
            operatorType = 0;
            makeComment();
        } else if (operatorType == EBLogin.ACTION_FLOOR) {
            operatorType = 0;
            if (floorActivityParam != null) {
                int tempPcId = floorActivityParam.pcId; int tempPId = floorActivityParam.pId; int action = floorActivityParam.inputAction;
                floorActivityParam = null;
                startToFloorActivity(tempPcId, tempPId, action);
            }
        } else if (operatorType == EBLogin.ACTION_PRAISE) {
            operatorType = 0;
            // favorPcId was saved before the login redirect; the floor is looked up again in the
            // freshly loaded list before praising.
            if (favorPcId > 0) {
                Recommend data = getFloorData(favorPcId);
                makeFloorFavor(favorPcId, data);
            }
        } else if (operatorType == EBLogin.ACTION_VOTE) {
            operatorType = 0;
        }
    }

    /**
     * Floor id of the last praise attempt, set before a possible login redirect so doEBLogin can
     * repeat the praise.
     */
    private int favorPcId;

    /**
     * State 1 carries the new comment and the updated count; any other state carries the raw
     * server response for handleAddCommentFail to parse.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBAddComment mEBAddComment) {
        if (mEBAddComment.getState() == 1) {
            handleAddCommentSuccess(mEBAddComment.getRecommend(), mEBAddComment.getCommentCount()
            );
        } else {
            handleAddCommentFail(mEBAddComment.getResponseString());
        }
    }

    /**
     * These comment and elite events reload the page only when they concern this post and data has
     * already loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBCommentSuc mEBCommentSuc) {
        onEBRefresh(mEBCommentSuc.tId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBDelTComment mEBDelTComment) {
        onEBRefresh(mEBDelTComment.tId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBDelReply mEBDelReply) {
        onEBRefresh(mEBDelReply.tId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBPostElite mEBPostElite) {
        onEBRefresh(mEBPostElite.tId);
    }

    /**
     * Floor favor changes are applied straight to the page without reloading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBFloorFavor mEBFloorFavor) {
        exeJavaScript(Html5Helper.updateFloorFavor(mEBFloorFavor.pcId, mEBFloorFavor.favorNum, mEBFloorFavor.favor));
    }

    /**
     * Any reward event reloads the page once data exists; the post id is not checked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBReward mEBReward) {
        if (mRecommendResult != null) {
            pullDownToRefresh();
        }
    }

    /**
     * Keeps the page scrolled to the image that the large-image viewer is showing. Events that
     * carry a non-empty source URL other than this post's long URL are ignored, as is a page index
     * with no rectangle of at least two values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBShowImageChange mEBShowImageChange) {
        if (mJEventResult != null) {
            if (mJEventResult.getEventName().equals("previewImage")) {
                String actionUrl = mEBShowImageChange.getSourceUrl();
                if (!TextUtils.isEmpty(actionUrl) && !actionUrl.equals(longUrl)) {
                    return;
                }
                int position = mEBShowImageChange.getCurrentPage();
                List<Integer> rect = mJEventResult.getJResult().getRect(position);
                if (rect == null || rect.size() < 2) {
                    return;
                }
                // The rectangle is read as [top, height]; for example, [120, 300] scrolls the page
                // to an image 120 down and 300 tall.
                int top = rect.get(0);
                int height = rect.get(1);
                exeJavaScript(Html5Helper.scrollToImage(top, height));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBMovePostCommunity event) {
        if (tId == event.getTid()) {
            pullDownToRefresh();
        }
    }

    /**
     * Matches the update to the local post by local send id. Code 0 switches the page to the
     * server id and loads it normally; any other code updates the local copy and redraws it in
     * full.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBUpdateSendPostUI event) {
        Recommend changePost = event.getPost();
        if (mLocalRecommend != null) {
            if (mLocalRecommend.getSId() == changePost.getSId()) {
                if (changePost.getCode() == 0) { //代表成功
                    mLocalRecommend = null;
                    tId = changePost.getId();
                    getData();
                } else {
                    mLocalRecommend.update(changePost);
                    exeJavaScript(Html5Helper.renderList(mLocalRecommend.toHtml5Json(), 3));
                }
            }
        }
    }

    //显示空view时，其他都隐藏
    private void setViewWidgetVisibility(boolean isShowEmptyView) {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(isShowEmptyView ? View.VISIBLE : View.GONE);
        }
        bodyView.setVisibility(isShowEmptyView ? View.GONE : View.VISIBLE);
        mWebView.setVisibility(isShowEmptyView ? View.GONE : View.VISIBLE);
        divider.setVisibility(isShowEmptyView ? View.GONE : View.VISIBLE);
        bottomLy.setVisibility(isShowEmptyView ? View.GONE : View.VISIBLE);
    }

    private void onEBRefresh(int tid) {
        if (mRecommendResult != null) {
            if (tid == this.tId) {
                pullDownToRefresh();
            }
        }
    }

    /**
     * Releases the red envelope controller before unregistering; both are null-safe for an
     * activity destroyed before setup completed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRedEnvelopesHelper != null) {
            mRedEnvelopesHelper.release();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onBackPressed() {
        // A full-screen video uses up the back press first, and the status bar is restored for
        // this page.
        if (VideoPlayerStandard.backPress()) {
            setStatusBar();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Reloads when the network returns, but only if the empty view is showing.
     */
    @Override
    public void onNetConnected(NetworkType type) {
        if (mEmptyView != null && mEmptyView.getVisibility() == View.VISIBLE) {
            getData();
        }
    }

    /**
     * Asks for confirmation, then deletes the post with a processing dialog; the result goes to
     * the delete success or failure handler.
     */
    private void showDeleteCommonDlg() {
        showCommonDialog(AppInfoUtil.getString2(R.string.hint_delete_tiezi),
                AppInfoUtil.getString2(R.string.hint_delete_tiezi_desc),
                AppInfoUtil.getString2(R.string.cancel), null, AppInfoUtil.getString2(R.string.delete),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        showProcessingDialog(null, true);
                        ApiRequests.deletePost(WebSubjectArticleActivity.this, tId, new SimpleStringCallback() {
                            @Override
                            public void success(String data) {
                                handleDeletePostSuccess(tId);
                            }

                            @Override
                            public void onError(@NonNull LzyResponse<String> response) {
                                handleDeletePostFailure(response);
                            }
                        });
                    }
                });
    }

    @SuppressLint("InflateParams")
    private void showRedRecordDialog() {
        // The dialog and its list are built once. getSendRecordDialog assigns mXListView, so it
        // has to run before the list setup lines below; pull gestures are disabled and the adapter
        // shares mRecordList.
        if (mRedRecordDialog == null) {
            mRedRecordDialog = getSendRecordDialog();
            mXListView.setMode(PullToRefreshBase.Mode.DISABLED);
            mXListView.getListView().setNoPageCountLimit(true);
            mXListView.getListView().setVerticalScrollBarEnabled(false);
            mXListView.setCircleImageViewBgColor(R.color.pure_white);

            mXListView.setOnRefreshListener(new XListView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    getRedRecord(1);
                }
            });

            mRecordAdapter = new RedEnvelopesRecordAdapter(this, R.layout.item_send_red_record, mRecordList.getRecords());
            mXListView.setAdapter(mRecordAdapter);
        }
        mRedRecordDialog.show();
        // Each time the dialog opens, a refresh starts, which calls getRedRecord(1) and reloads
        // the list from the start.
        mXListView.startRefresh();
    }

    /**
     * A refresh starts from order key "0" and clears the list on success; other statuses continue
     * from the last record's key, or "0" when the list is empty. Errors leave the list as it was.
     */
    final void getRedRecord(final int dataStauts) {
        String orderKey = "0";
        if (!BaseXListViewActivity.isTypeRefresh(dataStauts)) {
            RedEnvelopesRecordList.RedEnvelopesRecord last = ListUtil.getLastItem(mRecordList.getRecords());
            orderKey = last == null ? "0" : last.getOrderKey();
        }
        ApiRequests.getRedEnvelopesRecords(this, dataStauts, tId, orderKey, new SimpleCallback<RedEnvelopesRecordList>() {
            @Override
            public void success(RedEnvelopesRecordList data) {
                if (BaseXListViewActivity.isTypeRefresh(dataStauts)) {
                    mRecordList.getRecords().clear();
                }
                List<RedEnvelopesRecordList.RedEnvelopesRecord> records = data.getRecords();
                if (records != null && !records.isEmpty()) {
                    mRecordList.getRecords().addAll(records);
                }
                mRecordAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(@NonNull LzyResponse<RedEnvelopesRecordList> response) {

            }
        });
    }

    /**
     * Builds a bottom sheet without a title and with a transparent background. Its height is 60%
     * of the screen's largest dimension, for example 1152 when that is 1920.
     */
    Dialog getSendRecordDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = LayoutInflater.from(this).inflate(R.layout.view_xlistview, null);
        view.findViewById(R.id.closeView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        mXListView = (XListView) view.findViewById(R.id.refreshListView);

        dialog.setContentView(view);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable());
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = (int) (ScreenUtil.getMaxScreenSize() * 0.6);
            lp.gravity = Gravity.BOTTOM;
            window.setWindowAnimations(R.style.animation_dialog_style);
            window.setAttributes(lp);
        }
        return dialog;
    }

    /**
     * A non-empty message that Html5Message cannot parse is opened with startToWebActivity and
     * consumed. A parsed "complete" is consumed silently, "panorama.html" is left to the base
     * class by returning false, and any other method gets a callback script sent back. An empty
     * message is not consumed.
     */
    @Override
    protected boolean interceptJsEvent(String htmlData) {
        if (!TextUtils.isEmpty(htmlData)) {
            Html5Message html5Message = Html5Message.parse(htmlData);
            if (html5Message == null) {
                PostBarControlUtil.startToWebActivity(this, htmlData);
            } else {
                String method = html5Message.getMethod();
                if (method.equals("complete")) {
                    return true;
                } else if (method.equals("panorama.html")) {
                    return false;
                }

                exeJavaScript(Html5Helper.buildCallback(method));
            }
            return true;
        }
        return false;
    }

    /**
     * Dispatches an event from the page by its name; unknown names are ignored.
     */
    @Override
    public void handleJSEvent(JEventResult data) {
        String eventName = data.getEventName();
        if ("user".equals(eventName)) { //user
            int uid = data.getJResult().getUid();
            startToUserActivity(uid);
        } else if ("gameList".equals(eventName)) { //游戏社区
            int gId = data.getJResult().getGId();
            BaseGame baseGame = new BaseGame(gId, "", "");
            CommunityActivity.startToMe(getContext(), baseGame);
        } else if ("sendRedPacket".equals(eventName)) {
            if (isPostSendUnSuccess()) {
                return;
            }
            if (LoginControlActivity.redirectIfVisitor(getContext(), null, EBLogin.ACTION_SEND_RED_PACKET)) {
                return;
            }

            mRedEnvelopesHelper.showSendDialog();
        } else if ("shareRedpacket".equals(eventName)) {
            int pcid = data.getJResult().getId();
            Recommend hc = getFloorData(pcid);
            rewardId = pcid;
            if (LoginControlActivity.redirectIfVisitor(getContext(), null, EBLogin.ACTION_SHARE_RED_PACKET)) {
                return;
            }

            mRedEnvelopesHelper.showDispatchToUser(pcid, hc.getUserInfo(), hc.getAuthorUid());
        } else if ("postMore".equals(eventName)) {
            showPopMenu(data.getJResult().getId());
        } else if ("copy".equals(eventName)) {
            // Copy is ignored while the user is pulling the WebView, so a pull is not read as a
            // long press.
            if (mWebView instanceof PullAbleWebView) {
                PullAbleWebView pullAbleWebView = (PullAbleWebView) mWebView;
                if (pullAbleWebView.isPulling()) {
                    return;
                }
            }
            String text = data.getJResult().getText();
            showLongClickQuickAction(mWebView, 0, text, null);
        } else if ("praise".equals(eventName)) {
            if (getHostData().getExtInfo().getLock() == 1) {
                ToastUtil.show(getContext(), AppInfoUtil.getString2(R.string.post_is_lock));
                return;
            }

            int pcid = data.getJResult().getRid();
            Recommend item = getFloorData(pcid);
            if (item.getId() > 0) {
                favorPcId = pcid;
                if (LoginControlActivity.redirectIfVisitor(getContext(), null, EBLogin.ACTION_PRAISE)) {
                    return;
                }

                makeFloorFavor(pcid, item);
            }
        } else if ("sortPost".equals(eventName)) {
            showOrderFloorBottomDialog();
        } else if ("previewImage".equals(eventName)) {
            mJEventResult = data;
            int uid = data.getJResult().getUid();
            int index = data.getJResult().getIndex();
            boolean mIsPrivent = data.getJResult().isPrevent();
            PostBarControlUtil.toShowImageWindowActivity(this, mWebView, index,
                    data.getJResult().getPicUrlList(), uid, 1000,
                    mIsPrivent && uid != AppContext.getInstance().getAccountUid() ? false : true);
        } else if ("sendRedPacketHistory".equals(eventName)) {
            showRedRecordDialog();
        } else if ("tag".equals(eventName)) {
            RecommendTagActivity.start(getContext(), data.getJResult().getTagFlag(), data.getJResult().getTagName());
        } else if ("detail".equals(eventName)) {
            startToFloorActivity(data.getJResult().getId(), 0, 0);
        } else if ("link".equals(eventName)) {
            // A non-empty url takes precedence over href.
            String url = data.getJResult().getUrl();
            String href = data.getJResult().getHref();
            if (!TextUtils.isEmpty(url)) {
                WebActivity.open(getContext(), url);
            } else if (!TextUtils.isEmpty(href)) {
                // This exact href opens the settings screen instead of a browser.
                if (href.equals("http://app.example/statis/share")) {
                    SettingNavigator.showSettingGuideFromPage(getContext());
                } else {
                    WebActivity.open(getContext(), href);
                }
            }
        } else if ("video".equals(eventName)) {
            String videoUrl = data.getJResult().getVideoUrl();
            PostBarControlUtil.playVideo(getContext(), videoUrl);
        } else if ("vote".equals(eventName)) {
            makeVote(data.getJResult().getText());
        } else if ("panorama".equals(eventName)) {
            String url = data.getJResult().getUrl();
            FullScreenWebActivity.open(getContext(), url);
        } else if ("allRecords".equals(eventName)) {
            pullDownToRefresh();
        } else if ("beforeRecords".equals(eventName)) {
            // Loads floors before the current ones using the inverted order and the saved paging
            // key; the result arrives as status 3.
            showProcessingDialog(true);
            getData(3, tId, 0, INVERTED_ORDER, 1, mPreOrderKey);
        } else if ("postState".equals(eventName)) {
            // Local state 2 asks to send the local post again; the event goes on the default
            // EventBus.
            if (mLocalRecommend != null) {
                int state = data.getJResult().getLocalState();
                if (state == 2) {
                    EventBus.getDefault().post(EBPostSend.getInstance(mLocalRecommend));
                }
            }
        } else if ("addFollow".equals(eventName)) {
            followPostMaster(data.getJResult().getUid());
        }
    }

    /**
     * The dialog is built once. Each row closes it, refuses for a local post, sets orderType and
     * sortMode together, tells the page the new mode and reloads.
     */
    private void showOrderFloorBottomDialog() {
        if (mOrderFloorDialog == null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_select_sort_floor, null);
            View orderByFloorView = view.findViewById(R.id.order_by_floor_rl);
            View orderByInvertedFloorView = view.findViewById(R.id.inverted_order_by_floor_rl);
            View orderByFavorView = view.findViewById(R.id.order_by_favor_rl);
            mOrderByFloorTv = (TextView) view.findViewById(R.id.order_by_floor_tv);
            mInvertedOrderByFloorTv = (TextView) view.findViewById(R.id.inverted_order_by_floor_tv);
            mOrderByFavorTv = (TextView) view.findViewById(R.id.order_by_favor_tv);
            view.findViewById(R.id.cancel_rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOrderFloorDialog.dismiss();
                }
            });

            mOrderFloorDialog = new Dialog(getContext());
            mOrderFloorDialog.setContentView(view);


            Window window = mOrderFloorDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.BOTTOM;
                window.setWindowAnimations(R.style.animation_dialog_style);
                window.setBackgroundDrawable(new ColorDrawable());
                window.setAttributes(lp);
            }

            orderByFloorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOrderFloorDialog.dismiss();
                    if (mLocalRecommend != null) {
                        ToastUtil.show(AppInfoUtil.getString2(R.string.post_send_un_success));
                        return;
                    }
                    orderType = POSITIVE_ORDER;
                    sortMode = ORDER_BY_FLOOR;
                    exeJavaScript(Html5Helper.setSortMode(sortMode));
                    pullDownToRefresh();
                }
            });
            orderByInvertedFloorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOrderFloorDialog.dismiss();
                    if (mLocalRecommend != null) {
                        ToastUtil.show(AppInfoUtil.getString2(R.string.post_send_un_success));
                        return;
                    }
                    orderType = INVERTED_ORDER;
                    sortMode = INVERTED_ORDER_BY_FLOOR;
                    exeJavaScript(Html5Helper.setSortMode(sortMode));
                    pullDownToRefresh();
                }
            });
            orderByFavorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOrderFloorDialog.dismiss();
                    if (mLocalRecommend != null) {
                        ToastUtil.show(AppInfoUtil.getString2(R.string.post_send_un_success));
                        return;
                    }
                    orderType = FAVOR_ORDER;
                    sortMode = ORDER_BY_FAVOR;
                    exeJavaScript(Html5Helper.setSortMode(sortMode));
                    pullDownToRefresh();
                }
            });
        }

        TextPaint oPaint = mOrderByFloorTv.getPaint();
        TextPaint invertPaint = mInvertedOrderByFloorTv.getPaint();
        TextPaint fPaint = mOrderByFavorTv.getPaint();

        // Every time the dialog opens, the row for the current sortMode is drawn in fake bold; any
        // label other than the inverted or favor one bolds the plain floor row.
        if (sortMode.equals(INVERTED_ORDER_BY_FLOOR)) {
            oPaint.setFakeBoldText(false);
            invertPaint.setFakeBoldText(true);
            fPaint.setFakeBoldText(false);
        } else if (sortMode.equals(ORDER_BY_FAVOR)) {
            oPaint.setFakeBoldText(false);
            invertPaint.setFakeBoldText(false);
            fPaint.setFakeBoldText(true);
        } else {
            oPaint.setFakeBoldText(true);
            invertPaint.setFakeBoldText(false);
            fPaint.setFakeBoldText(false);
        }

        setDialog(mOrderFloorDialog);
        showDialog();
    }

    /**
     * Every finish call, including the delayed one after a missing post, goes through the
     * splash-aware path.
     */
    @Override
    public void finish() {
        finish(mIsFromSplash > 0);
    }

    @Override
    public void finish(boolean isFromSplash) {
        // When opened from the splash flow, control passes to the next activity through
        // SplashSwitchControlHelper instead of simply closing.
        if (isFromSplash) {
            SplashSwitchControlHelper.switchToNextActivityFromWeb(this, true);
        } else {
            super.finish();
        }
    }

    @Override
    public Dialog getDialog(View view) {
        return super.getDialog(view);
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    /**
     * Marks the new comment as the author's when its author matches the post's. In inverted order
     * it goes right after the host in the model and is inserted ahead on the page (mode 2);
     * otherwise it is appended to both (mode 1).
     */
    public void handleAddCommentSuccess(Recommend tm, int commentCount) {
        tm.setMaster(tm.getAuthorUid() == getHostData().getAuthorUid() ? 1 : 0);
        // The id is remembered so that, in non-floor sorts, this locally shown copy is removed
        // from the page before the next loaded page is appended.
        mAddCommentIdSet.add(tm.getId());
        if (sortMode.equals(INVERTED_ORDER_BY_FLOOR)) {
            mRecommendResult.getRecommendList().add(1, tm);
        } else {
            mRecommendResult.getRecommendList().add(tm);
        }
        exeJavaScript(Html5Helper.renderList(tm.toHtml5Json(), sortMode.equals(INVERTED_ORDER_BY_FLOOR) ? 2 : 1));
        ToastUtil.show(AppInfoUtil.getString2(R.string.reply_success));
        // Broadcasts the new comment count and resets the draft status stored for this post.
        EBCommentCount eb = EBCommentCount.getInstance(tId, 1, commentCount);
        ServiceManager.getInstance().sendEvent(eb);
        TcDraftTable.updateStatus(tId, 0);
    }

    public void handleAddCommentFail(String json) {
        // The raw JSON from the event is parsed into a SimpleResponse so its code and description
        // drive the same handling as other failures.
        SimpleResponse response = new SimpleResponse();
        response.init(json);
        // 45200 asks the user to rewrite sensitive content. Anything else goes to the generic
        // failure handling.
        if (response.getCode() == SimpleResponse.CODE_OFFLINE) {
            ToastUtil.showWithIcon(AppInfoUtil.getString2(R.string.network_off_tips), getContext(), R.drawable.icon_alert);
        } else if (response.getCode() == 45200) {
            showCommonDialog(AppInfoUtil.getString2(R.string.sensitive_content_re_input));
        } else {
            dealAsyncListenerFail(response.getCode(), response.getDesc());
        }
    }
}
