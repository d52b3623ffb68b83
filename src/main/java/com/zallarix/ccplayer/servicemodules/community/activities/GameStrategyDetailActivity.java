/*
 * Shows a game strategy article in a web view, with a bottom bar for comments, sharing and
 * collecting, and a title bar that slides away as the page scrolls when full-screen mode is on.
 * The startToMe methods pack article fields into intent extras, which getIntentData reads back;
 * bindData then builds the title animators, sets margins and starts loading through setViews.
 * Clicks, JS bridge requests, login events, comment results and share messages go to a
 * GameStrategyDetailPresenter built in init, so it must exist before setViews or a click runs. The
 * isShow and isEnd flags let only one title slide run at a time.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.base.BaseWebViewActivity;
import com.zallarix.ccplayer.servicemodules.comic.activities.ComicDirectoryActivity;
import com.zallarix.ccplayer.servicemodules.community.GameStrategyDetailPresenter;
import com.zallarix.ccplayer.servicemodules.community.IGameStrategyDetailView;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.EBLogin;
import com.zallarix.ccplayer.servicemodules.me.activities.WebActivity;
import com.zallarix.ccplayer.servicemodules.shares.ShareDialog;
import com.zallarix.ccplayer.servicemodules.shares.ShareMsg;
import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AgreementTextUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.TintUtils;
import com.zallarix.util.JsBridgeWebViewClient;
import com.zallarix.widget.ScrollWebView;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.popmenu.PopMenuItem;
import com.zallarix.widget.popmenu.PopMenuWindow;
import com.zallarix.widget.util.ToastUtil;
import com.jaeger.library.StatusBarUtil;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameStrategyDetailActivity extends BaseWebViewActivity implements IGameStrategyDetailView, ShareDialog.ShareCallback {
    private static final String TAG = "GameStrategyDetailActivity";
    protected ProgressBar mProgressBar;

    protected FrameLayout videoView;
    protected View rootTitleView;
    protected JsBridgeWebViewClient mClient;
    protected int gid;//游戏id
    protected int sid;//攻略id
    /**
     * Collect id of the article; a value above 0 marks it as collected, which selects the collect
     * icon and turns the menu entry into its cancel form.
     */
    protected int mCollectId;
    protected String brief;
    protected String title;
    protected String imgUrl;
    protected String url;
    protected String shareUrl;


    protected View mCommentLayout;
    protected TextView mCommentTv;
    protected View mCommentIv;
    protected View mShareIv;
    protected View mShoucangView;
    protected ImageView mShoucangIv;
    protected TextView mCommentNumTv;
    protected TextView mFavorNumTv;
    protected boolean mFromHome;
    protected GameStrategyDetailPresenter mGameStrategyDetailPresenter;

    /**
     * Starts as the configured navigation color; on Lollipop and later bindData replaces it with
     * the window's current status bar color, and titleColor keeps the value read here.
     */
    protected int defaultColor = AppConfigManager.getInstance().getNavigationBgColor();
    protected int titleColor = defaultColor;

    /**
     * Read from the fullScreen extra, which defaults to true when the launching intent does not
     * set it.
     */
    protected boolean canFullScreen = true;
    /**
     * True while no title slide animation is running; the scroll callback starts a new slide only
     * in that state, so show and hide never overlap.
     */
    boolean isEnd = true;
    public static final int COMMENT_CODE = 100;
    private View mCustomView;

    // 网页中关键字
    public static final String TYPE_FAVOR = "favor";
    public static final String TYPE_LOGIN = "login";
    public static final String TYPE_OK = "ok";
    public static final String TYPE_CLOSE = "close";
    public static final String TYPE_DELETE = "delete";
    public static final String TYPE_WARNING = "warning";
    public static final String TYPE_LOADING = "loading";
    public static final String TYPE_USER = "porfile";
    public static final String TYPE_REPORT = "report";
    public static final String TYPE_REPLY = "reply";
    public static final String TYPE_COMMENT_COUNT = "commentCount";
    public static final String TYPE_COPY = "copy";

    /**
     * @param canFullScreen 游戏详情全屏用
     */
    public static void startToMe(Context context, String url, boolean canFullScreen) {
        Intent intent = new Intent(context, GameStrategyDetailActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("fullScreen", canFullScreen);
        context.startActivity(intent);
    }

    public static void startToMe(Context context, int sid, String title,
                                 String imgUrl, String url, String brief) {
        Intent intent = new Intent(context, GameStrategyDetailActivity.class);
        intent.putExtra("sid", sid);
        intent.putExtra("title", title);
        intent.putExtra("imageUrl", imgUrl);
        intent.putExtra("url", url);
        intent.putExtra("brief", brief);
        context.startActivity(intent);
    }

    public static void startToMe(Context context, int sid, int gid, String title,
                                 String imgUrl, String url, String brief, int collect) {
        Intent intent = new Intent(context, GameStrategyDetailActivity.class);
        intent.putExtra("sid", sid);
        intent.putExtra("gid", gid);
        intent.putExtra("title", title);
        intent.putExtra("imageUrl", imgUrl);
        intent.putExtra("url", url);
        intent.putExtra("brief", brief);
        intent.putExtra("collectId", collect);
        context.startActivity(intent);
    }

    public static void startToMe(Context context, int sid, int gid, String title,
                                 String imgUrl, String url, String brief, int collect, boolean fullScreen) {
        Intent intent = new Intent(context, GameStrategyDetailActivity.class);
        intent.putExtra("sid", sid);
        intent.putExtra("gid", gid);
        intent.putExtra("title", title);
        intent.putExtra("imageUrl", imgUrl);
        intent.putExtra("url", url);
        intent.putExtra("brief", brief);
        intent.putExtra("collectId", collect);
        intent.putExtra("fullScreen", fullScreen);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set after the base onCreate, and subclasses can override setActivityView
        // to supply a different layout.
        super.onCreate(savedInstanceState);

        setActivityView();
    }

    protected void setActivityView() {
        setContentView(R.layout.activity_game_strategy_detail);
    }

    @Override
    public void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // Missing numeric extras default to -1, the value showShareDialog checks for sid.
        gid = intent.getIntExtra("gid", -1);
        sid = intent.getIntExtra("sid", -1);
        title = intent.getStringExtra("title");
        imgUrl = intent.getStringExtra("imageUrl");
        AppLogger.debug("getIntentData", "" + imgUrl);
        url = intent.getStringExtra("url");
        brief = intent.getStringExtra("brief");
        mCollectId = intent.getIntExtra("collectId", -1);
        // Only a positive collect id counts as already collected; 0 or the -1 default leaves
        // isUpdate false.
        if (mCollectId > 0) {
            isUpdate = true;
        }
        // fullScreen defaults to true and fromHome to false when absent.
        canFullScreen = intent.getBooleanExtra("fullScreen", true);
        mFromHome = intent.getBooleanExtra("fromHome", false);
    }

    @Override
    protected void handleLeftButtonClicked() {
        finish();
    }


    @Override
    protected void findView() {
        super.findView();
        rootTitleView = findViewById(R.id.root_title_view);
        videoView = (FrameLayout) findViewById(R.id.video_view);
        // The web view belongs to the refresh layout, and the progress bar is handed back to that
        // layout so it can drive loading progress.
        mWebView = swipeRefreshLayout.getWebView();
        mProgressBar = (ProgressBar) findViewById(R.id.view_progressbar);
        initProgressBarStyle(mProgressBar);
        swipeRefreshLayout.setProgressBar(mProgressBar);

        mCommentLayout = findViewById(R.id.comment_ly);
        mCommentTv = (TextView) findViewById(R.id.comment_tv);
        mCommentIv = findViewById(R.id.comment_list_rl);
        mShareIv = findViewById(R.id.share_fl);
        mCommentNumTv = (TextView) findViewById(R.id.comment_num_tv);
        mFavorNumTv = (TextView) findViewById(R.id.favorNumTextView);
        mShoucangView = findViewById(R.id.shoucang_fl);
        mShoucangIv = (ImageView) findViewById(R.id.shoucang_icon);

        // Runs last because web view setup needs the views found above.
        initWebView();
    }

    private void initProgressBarStyle(ProgressBar progressBar) {
        // A 2 dp bar whose colors run from the theme color to the cl_eb color resource.
        int height = ScreenUtil.dipToPx(2F);
        int endcolor = ContextCompat.getColor(this, R.color.cl_eb);
        TintUtils.setProgressBarColors(progressBar, height, AppConfigManager.getInstance().getThemeColor(), endcolor);
    }

    @Override
    protected void bindData() {
        super.bindData();

        // Counts are not clickable yet; onGetCommentNumSuccess attaches the click listeners once
        // the comment count has arrived.
        mCommentTv.setClickable(false);
        mCommentNumTv.setClickable(false);
        if (null != mFavorNumTv) {
            mFavorNumTv.setClickable(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            defaultColor = getWindow().getStatusBarColor();
        }

        int rootTitleViewHeight = (int) getResources().getDimension(R.dimen.web_title_height);
        // Both animators move the title view between fully above its slot (minus its height) and
        // its normal place, over 400 ms; for a 48 px title, show goes from -48 to 0 and hide from
        // 0 to -48.
        show = ObjectAnimator.ofFloat(rootTitleView, "translationY", -rootTitleViewHeight, 0).setDuration(400);

        hide = ObjectAnimator.ofFloat(rootTitleView, "translationY", 0, -rootTitleViewHeight).setDuration(400);

        setClearCache(false);

        // Must come after defaultColor is read above, because full-screen mode passes that color
        // on to the status bar.
        updatePadding(rootTitleViewHeight);

        mTitleBar.setLeftImage(R.drawable.top_icon_back);
        initCollectIconStyle();
        updateTitle(mCollectId);

        if (null != swipeRefreshLayout) {
            swipeRefreshLayout.setRefreshing(true);
        }

        // The page loads through the presenter, so init must already have created it; shareUrl
        // starts as the same launch URL.
        setViews(url);
        shareUrl = url;
    }

    /**
     * 评论，收藏，分享
     */

    public void setBottomLayoutVisibility(boolean visibility) {
        mCommentLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setVideoViewVisibility(boolean visibility) {
        videoView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    protected void updatePadding(int rootTitleViewHeight) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) swipeRefreshLayout.getLayoutParams();
        // Full-screen mode sets the top margin to 0 so the page runs under the title bar, and
        // tints the back, share and directory icons with the theme color; otherwise the top margin
        // equals the title height so the page starts below the bar.
        if (canFullScreen) {
            //攻略文章详情实现沉浸式阴影
            params.setMargins(params.leftMargin, 0, params.rightMargin, params.bottomMargin);

            mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_TWO_PICS);
            int filterColor = AppConfigManager.getInstance().getThemeColor();
            mTitleBar.getLeftIv().setColorFilter(filterColor);
            mTitleBar.setRightImage(R.drawable.btn_share_nor);
            mTitleBar.getRightImage().setColorFilter(filterColor);
            mTitleBar.setRightImageView2Resource(R.drawable.top_icon_dict);
            mTitleBar.getRightImage2().setColorFilter(filterColor);
            // The directory icon starts hidden; showDict makes it visible.
            mTitleBar.setRightImageView2Visibility(View.GONE);
            swipeRefreshLayout.setLayoutParams(params);

            StatusBarUtil.a(this, defaultColor, 0);
        } else {
            //一般文章无阴影
            params.setMargins(params.leftMargin, rootTitleViewHeight, params.rightMargin, params.bottomMargin);

            mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_TWO_PICS);
            mTitleBar.setRightImageView2Visibility(View.GONE);
            mTitleBar.setRightImage(R.drawable.top_icon_more);
            mTitleBar.setRightImageView2Resource(R.drawable.top_icon_dict);
        }
    }

    private void initCollectIconStyle() {
        mShoucangIv.setImageResource(R.drawable.btn_collection_selector2);
    }

    @Override
    public void updateTitle(int collectId) {
        // The selected state of the collect icon mirrors the collect id: positive is selected, 0
        // or negative is not.
        if (null != mShoucangIv) {
            if (collectId > 0) {
                mShoucangIv.setSelected(true);
            } else {
                mShoucangIv.setSelected(false);
            }
        }
    }

    /**
     * 加载webview
     */
    @Override
    public void setViews(String url) {
        // Also used for in-page http links, so the presenter's URL and headers follow every
        // navigation in this view.
        if (null != mWebView) {
            mGameStrategyDetailPresenter.setUrl(url);
            mWebView.loadUrl(url, mGameStrategyDetailPresenter.getHeader());
        }
    }

    @Override
    public void updatePlayLink(String url) {
    }

    @Override
    protected void setListener() {
        EventBus.getDefault().register(this);
        super.setListener();

        // On the test server the title bar is painted with titleColor, and the right button opens
        // sharing directly instead of the menu.
        if (AppConstants.isTestServer()) {
            mTitleBar.setBackgroundColor(titleColor);
        }

        // Both animators share one listener, which flips isEnd and sets the status bar color.
        show.addListener(animationListener);
        hide.addListener(animationListener);

        mWebView.setOnScrollCallBack(new ScrollWebView.OnScrollCallBack() {
            @Override
            public void onScroll(int x, int y) {
                if (canFullScreen) {
                    // The y value must pass plus or minus 5 to count, so small jitters do nothing;
                    // for example y = -8 with the bar hidden and no slide running sets isShow and
                    // starts show, while y = 12 with the bar shown starts hide. isShow is changed
                    // before start so the listener already sees the new state.
                    if (y < -5 && isEnd && !isShow) {
                        isShow = true;
                        show.start();
                    } else if (y > 5 && isEnd && isShow) {
                        isShow = false;
                        hide.start();
                    }
                }
            }
        });
        // The comment views are not wired here; they get their listeners later in
        // onGetCommentNumSuccess.
        mShareIv.setOnClickListener(this);
        mShoucangView.setOnClickListener(this);
    }

    @Override
    protected void handleOnClick(View view) {
        super.handleOnClick(view);
        // The base class handles its own views first, then every click also reaches the presenter,
        // which tells share, collect and comment views apart.
        mGameStrategyDetailPresenter.onClick(view);
    }

    @Override
    protected void handleRightButtonClicked() {
        super.handleRightButtonClicked();
        // Outside the test server the right button opens a menu with collect and share entries.
        if (AppConstants.isTestServer()) {
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtil.show(AppInfoUtil.getString2(R.string.network_off_tips), this, R.drawable.icon_alert);
            } else {
                showShareDialog(mGameStrategyDetailPresenter.getFilterStr());
            }
        } else {
            showTopPopMenu();
        }
    }

    @Override
    public void init(JsBridgeWebViewClient client) {
        super.init(client);
        // Fields are passed as they stand when this runs, so values set later in bindData, such as
        // shareUrl, are not seen by this constructor call.
        mGameStrategyDetailPresenter =
                new GameStrategyDetailPresenter(gid, sid, mCollectId, title, imgUrl, url, shareUrl, brief, defaultColor, titleColor, this);

        mGameStrategyDetailPresenter.setOnShowLocalView(new GameStrategyDetailPresenter.OnShowLocalView() {
            @Override
            public void onShowLocalView() {
                // When the presenter shows the local views, the bottom bar appears only if article
                // comments are enabled in the app config.
                setBottomLayoutVisibility(AppConfigManager.getInstance().isArticleCommentEnabled());
            }
        });
        mGameStrategyDetailPresenter.init(client);
    }

    @Override
    public void request(Object object, JsBridgeWebViewClient.ResponseCallback callback) {
        super.request(object, callback);
        mGameStrategyDetailPresenter.request(object, callback);
    }

    @Override
    public void onShowCustomView(final View view, WebChromeClient.CustomViewCallback callback) {
        // Only one custom view is kept at a time; a second request is refused at once by telling
        // its callback that the view is hidden.
        if (mCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // The view is added to the container 500 ms later, while the container is shown and
            // raised at once; before Ice Cream Sandwich nothing is stored, so onHideCustomView
            // later returns early.
            videoView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    videoView.addView(view);
                }
            }, 500);
            mCustomView = view;
            setVideoViewVisibility(true);
            videoView.bringToFront();
        }
        super.onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView(WebChromeClient.CustomViewCallback callback) {
        if (mCustomView == null)
            return;
        // The view is hidden and removed before the reference is cleared, and errors from the web
        // view's callback are only logged, and only when debug logging is on.
        mCustomView.setVisibility(View.GONE);
        videoView.removeView(mCustomView);
        mCustomView = null;
        setVideoViewVisibility(false);
        try {
            callback.onCustomViewHidden();
        } catch (Exception e) {
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debugWithStack(getClassSimpleName(), e);
            }
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Each JavaScript alert is confirmed right away and true is returned, so no dialog appears
        // and the page goes on as if the user pressed OK.
        result.confirm();
        return true;
    }


    @Override
    public void showShareDialog(String[] platFormFilter) {
        // Needs a real strategy id; -1 is the default when the sid extra is missing.
        if (sid != -1) {
            new ShareDialog(this, mCollectId, platFormFilter, this).show();
        }
    }

    @Override
    public int getWebScrollY() {
        // Returns 0 when there is no web view yet.
        return null != mWebView ? mWebView.getScrollY() : 0;
    }


    @Override
    public ShareMsg getShareMsg(int shareType) {
        return mGameStrategyDetailPresenter.getShareMsg(shareType);
    }

    @Override
    public void refreshCommentNumView(int number) {
        if (null != mCommentNumTv) {
            String numberS = "";
            // Counts above 999 show as 999+ and leave the prompt text as it was; 1 to 999 show the
            // number with the comment_tips prompt; 0 or less show no number and the rape_sofa
            // prompt. For example 1500 gives 999+, 42 gives 42 and 0 gives an empty count.
            if (number > 999) {
                numberS = "999+";
            } else if (number > 0) {
                numberS = String.valueOf(number);
                mCommentTv.setText(AppInfoUtil.getString2(R.string.comment_tips));
            } else {
                mCommentTv.setText(AppInfoUtil.getString2(R.string.rape_sofa));
            }
            mCommentNumTv.setText(numberS);
        }
    }

    public void refreshFavorNumView(int number) {
        if (null != mFavorNumTv) {
            String numberS = "";
            // Same capping as the comment count: 1500 shows 999+, 7 shows 7, and 0 or less shows
            // nothing.
            if (number > 999) {
                numberS = "999+";
            } else if (number > 0) {
                numberS = String.valueOf(number);
            }
            mFavorNumTv.setText(numberS);
        }
    }

    @Override
    public void onGetCommentNumSuccess() {
        // Click handling for the comment area starts only here, after the count has loaded; the
        // clicks then reach the presenter through handleOnClick.
        mCommentIv.setOnClickListener(this);
        mCommentTv.setOnClickListener(this);
        if (null != mFavorNumTv) {
            mFavorNumTv.setOnClickListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mClient = null;
        // Registration was done in setListener; the check avoids unregistering a subscriber that
        // was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBLogin logEvent) {
        // The pending action comes from the event and is passed on unchanged to the presenter.
        int action = logEvent.getAction();
        mGameStrategyDetailPresenter.onLogin(action);
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public int getType() {
        return 2;
    }

    /**
     * Menu item ids matched by the switch in showTopPopMenu.
     */
    private final int ID_SUBJECT_COLLECT = 0;
    private final int ID_SUBJECT_SHARE = 1;

    private void showTopPopMenu() {
        List<PopMenuItem> datas = new ArrayList<>();
        // The first entry reads as cancel-collection when the article is already collected
        // (mCollectId above 0), else as collect.
        PopMenuItem popMenuItem = new PopMenuItem(ID_SUBJECT_COLLECT,
                mCollectId > 0 ? AppInfoUtil.getString2(R.string.cancel_collection) : AppInfoUtil.getString2(R.string.collection),
                null, 0);
        PopMenuItem popMenuItem2 = new PopMenuItem(ID_SUBJECT_SHARE,
                AppInfoUtil.getString2(R.string.share), null, 0);
        datas.add(popMenuItem);
        datas.add(popMenuItem2);
        final PopMenuWindow popMenuWindow = new PopMenuWindow(this, 1);
        popMenuWindow.setItems(datas);
        popMenuWindow.setOnItemClickListener(new PopMenuWindow.OnItemClickListener() {
            @Override
            public void onItemClick(PopMenuWindow menu, View view, int position, int id) {
                switch (id) {
                    case ID_SUBJECT_COLLECT:
                        popMenuWindow.dismiss();
                        // Each entry closes the menu before acting; collecting is left to the
                        // presenter.
                        mGameStrategyDetailPresenter.collect(null);
                        break;
                    case ID_SUBJECT_SHARE:
                        popMenuWindow.dismiss();
                        showShareDialog(mGameStrategyDetailPresenter.getFilterStr());
                        break;
                    default:
                        break;
                }
            }
        });
        // The menu hangs under the title bar's right view, moved 7 dp to the left.
        popMenuWindow.show(mTitleBar.getRightView(), -ScreenUtil.dipToPx(7F), 0);
    }

    @Override
    public void requestData() {
        // Reloads the launch URL, not the last link opened inside the page.
        loadUrl(url);
    }

    @Override
    public void hideBody() {
        // Hides both the video container and the page together, and showBody shows both again.
        setVideoViewVisibility(false);
        swipeRefreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void showBody() {
        setVideoViewVisibility(true);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with data for COMMENT_CODE is passed on; the presenter sends
        // the comment from that intent.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case COMMENT_CODE:
                    if (data != null) {
                        mGameStrategyDetailPresenter.sendComment(data);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public String getAnalyticsTitle() {
        return AppInfoUtil.getString2(R.string.article_detail_page);
    }

    @Override
    public void updateFavor(int flag, int num, int favorId) {

    }

    @Override
    public void updateInformationSpecialCarouselInfo(boolean bool, int dislikeType) {

    }

    @Override
    public void showDict() {
        // Shows the second right image set up in updatePadding; clicking it opens the directory
        // for the presenter's dict id.
        mTitleBar.setRightImageView2Visibility(View.VISIBLE);
    }

    @Override
    public void videoComment(int num) {
    }

    @Override
    protected void handleRightImageView2Clicked() {
        ComicDirectoryActivity.start(this, mGameStrategyDetailPresenter.getDictId());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Schemes that do not begin with http go to the base handling; http and https links load
        // in this same view through setViews, which also sends the presenter's headers, and true
        // stops the web view from loading them itself.
        if (!url.startsWith("http")) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        setViews(url);
        return true;
    }

    @Override
    protected boolean isNeedGoBack() {
        // Returning false here reports that no go-back step is needed.
        return false;
    }

    ObjectAnimator show;
    ObjectAnimator hide;

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // When the page title equals this fixed string the bottom bar is hidden.
        if (TextUtils.equals(title, "游信")) {
            setBottomLayoutVisibility(false);
        }
    }

    @Override
    public void setTitle(String title) {
        // Titles that arrive before init has built the presenter are dropped.
        if (null == mGameStrategyDetailPresenter) {
            return;
        }
        // The title bar text changes only for pages opened from home whose presenter has a
        // non-empty special topic URL.
        if (mFromHome && !TextUtils.isEmpty(mGameStrategyDetailPresenter.getSpecialTopicUrl())) {
            mTitleBar.setTitle(AgreementTextUtil.formatText(getContext(), title));
        }
    }

    @Override
    protected void handleTitleClicked() {
        if (mFromHome) {
            // The same fromHome flag gates this click, which opens the special topic URL in a
            // separate web page.
            WebActivity.open(getContext(), mGameStrategyDetailPresenter.getSpecialTopicUrl());
        }
    }

    @Override
    public void setImage(String title, String path) {

    }

    Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            // A slide in progress blocks new ones; a showing slide sets the presenter's default
            // color at its start, or the base status bar style if there is no presenter.
            isEnd = false;
            if (isShow) {
                if (null != mGameStrategyDetailPresenter) {
                    setStatusBar(mGameStrategyDetailPresenter.getDefaultColor());
                } else {
                    setStatusBar();
                }
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // A finished hide sets the presenter's title color on the status bar; a finished show
            // leaves the color chosen at its start.
            isEnd = true;
            if (!isShow) {
                if (null != mGameStrategyDetailPresenter) {
                    setStatusBar(mGameStrategyDetailPresenter.getTitleColor());
                } else {
                    setStatusBar();
                }
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Starts true because the title bar is in place when the page opens; the scroll callback flips
     * it just before each slide.
     */
    boolean isShow = true;
    private boolean isUpdate = false;
}
