/*
 * Shows a strategy article in a web view, with a title bar that has a share button, a collect
 * toggle and a comment bar. getIntentData reads the launch extras, findView binds the views, and
 * bindData builds the title-bar show/hide animators and loads the page. The presenter created in
 * init receives the same ids, strings and colours, and it handles clicks, login events, share
 * messages and posted comments. The animator listener, through the isShow and isEnd flags, decides
 * which colour goes to the status-bar helper. The EventBus registration made in setListener is
 * released in onDestroy.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.base.BaseWebViewActivity2;
import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.ccplayer.servicemodules.community.GameStrategyDetailPresenter;
import com.zallarix.ccplayer.servicemodules.community.IGameStrategyDetailView;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.EBLogin;
import com.zallarix.ccplayer.servicemodules.shares.ShareDialog;
import com.zallarix.ccplayer.servicemodules.shares.ShareMsg;
import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.util.JsBridgeWebViewClient;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.RequestUtil;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.util.ToastUtil;
import com.jaeger.library.StatusBarUtil;
import com.jiajiu.yxdm.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view and as the share dialog's callback; several view callbacks below
 * are implemented with empty bodies.
 */
public class GameStrategyDetailActivity2 extends BaseWebViewActivity2 implements IGameStrategyDetailView, ShareDialog.ShareCallback {

    protected String url;
    protected String imgUrl;
    public String title;
    protected String brief;
    /**
     * Assigned from url only at the end of bindData.
     */
    protected String shareUrl;

    protected View rootTitleView;
    protected View mShoucangView;
    protected ImageView mShoucangIv;
    protected View mShareIv;
    protected View mCommentIv;
    public View mCommentLayout;

    protected TextView mCommentNumTv;
    protected TextView mCommentTv;

    /**
     * Holds -1 when the extra is absent; any value above zero makes updateTitle show the collect
     * icon as selected.
     */
    protected int mCollectId;
    /**
     * Starts as white and may be replaced in bindData, while titleColor copies the white value
     * when the object is built, so later changes to defaultColor never reach titleColor.
     */
    protected int defaultColor = Color.parseColor("#ffffff");
    protected int titleColor = defaultColor;

    /**
     * Holds -1 when the extra is absent, and showShareDialog does nothing in that case.
     */
    public int sid;
    protected int gid;

    public GameStrategyDetailPresenter mGameStrategyDetailPresenter;

    /**
     * Sends no gid or collectId, so getIntentData falls back to -1 for both.
     */
    public static void startToMe(Context activity, int sid, String title, String img, String url, String brief) {
        Intent intent = new Intent(activity, GameStrategyDetailActivity2.class);
        intent.putExtra("sid", sid);
        intent.putExtra("title", title);
        intent.putExtra("imageUrl", img);
        intent.putExtra("url", url);
        intent.putExtra("brief", brief);
        activity.startActivity(intent);
    }

    /**
     * Full launcher that also sends the game id and collect id.
     */
    public static void startToMe(Context activity, int sid, int gId, String title, String img, String url, String brief, int collect_id) {
        Intent intent = new Intent(activity, GameStrategyDetailActivity2.class);
        intent.putExtra("sid", sid);
        intent.putExtra("gid", gId);
        intent.putExtra("title", title);
        intent.putExtra("imageUrl", img);
        intent.putExtra("url", url);
        intent.putExtra("brief", brief);
        intent.putExtra("collectId", collect_id);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set after super.onCreate through an overridable method, so a subclass can
        // supply another layout.
        setActivityView();
    }

    protected void setActivityView(){
        setContentView(R.layout.activity_game_strategy_detail2);
    }

    @Override
    public void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // A missing int extra becomes -1; for sid this turns sharing off.
        gid = intent.getIntExtra("gid", -1);
        sid = intent.getIntExtra("sid", -1);
        title = intent.getStringExtra("title");
        imgUrl = intent.getStringExtra("imageUrl");
        url = intent.getStringExtra("url");
        brief = intent.getStringExtra("brief");
        mCollectId = intent.getIntExtra("collectId", -1);
    }

    @Override
    protected void findView() {
        super.findView();
        rootTitleView = findViewById(R.id.root_title_view);
        mCommentLayout = findViewById(R.id.comment_ly);
        mCommentTv = findViewById(R.id.comment_tv);
        mCommentIv = findViewById(R.id.comment_list_rl);
        mShareIv = findViewById(R.id.share_fl);
        mCommentNumTv = findViewById(R.id.comment_num_tv);
        mShoucangView = findViewById(R.id.shoucang_fl);
        mShoucangIv = findViewById(R.id.shoucang_icon);

        // Called only after the title, comment and collect views have been looked up.
        initWebView();
    }

    @Override
    protected void bindData() {
        super.bindData();
        // Window.getStatusBarColor exists only from API 21, so older devices keep the white
        // default.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            defaultColor = getWindow().getStatusBarColor();
        }
        // show slides rootTitleView from 48dp above its place down to zero offset, and hide does
        // the reverse; each runs for 400 ms.
        show = ObjectAnimator.ofFloat(rootTitleView, "translationY", -ScreenUtil.dip2px(48.0F), 0);
        show.setDuration(400);
        hide = ObjectAnimator.ofFloat(rootTitleView, "translationY", 0, -ScreenUtil.dip2px(48.0F));
        hide.setDuration(400);

        setClearCache(false);

        // In the test-server branch, the back and right icons are tinted with the theme colour.
        if (AppConstants.isTestServer()) {
            mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_ONE_IMAGE);
            int topLeftColor = AppConfigManager.getInstance().getThemeColor();
            mTitleBar.getLeftIv().setColorFilter(topLeftColor);
            mTitleBar.setRightImage(R.drawable.btn_share_nor);
            mTitleBar.getRightImage().setColorFilter(topLeftColor);
            StatusBarUtil.a(GameStrategyDetailActivity2.this, defaultColor, 0);
        } else {
            mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_ONE_IMAGE);
            mTitleBar.setRightImage(R.drawable.top_icon_more);
        }

        // The collect icon uses a selector drawable, so updateTitle only needs to flip the
        // selected state.
        initCollectIconStyle();
        updateTitle(mCollectId);

        // 左上角图标
        mTitleBar.setLeftImage(R.drawable.top_icon_back);
        // This runs after either branch, so the back icon always gets the theme tint and the right
        // image always ends as the share icon, replacing the image set in the else branch.
        mTitleBar.getLeftIv().setColorFilter(AppConfigManager.getInstance().getThemeColor());
        // 右上角分享图标
        mTitleBar.setRightImage(R.drawable.btn_share_nor);
        StatusBarUtil.a(GameStrategyDetailActivity2.this, defaultColor, 0);

        setViews(url);
        shareUrl = url;
    }

    private void initCollectIconStyle() {
        mShoucangIv.setImageResource(R.drawable.btn_collection_selector2);
    }

    /**
     * A collect_id of 0 or -1 deselects the icon; any positive id selects it.
     */
    @Override
    public void updateTitle(int collect_id) {
        if (collect_id > 0) {
            mShoucangIv.setSelected(true);
        } else {
            mShoucangIv.setSelected(false);
        }
    }

    /**
     * Loads the page with the presenter's header map and does nothing if there is no web view; it
     * dereferences mGameStrategyDetailPresenter, so init must already have run.
     */
    @Override
    public void setViews(String url) {
        if (mWebView != null) {
            mWebView.loadUrl(url, mGameStrategyDetailPresenter.getHeader());
        }
    }

    /**
     * The presenter's callbacks from here to setImage have no effect in this activity.
     */
    @Override
    public void updatePlayLink(String playL) {

    }

    @Override
    public void updateFavor(int favor, int sId, int count) {

    }

    @Override
    public void updateInformationSpecialCarouselInfo(boolean carouseEnable, int sonId) {

    }

    @Override
    public void showDict() {

    }

    @Override
    public void videoComment(int commentCount) {

    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void setImage(String imgUrl, String imgZipUrl) {

    }

    /**
     * Both animators are created in bindData, and the shared listener is attached to them in
     * setListener.
     */
    ObjectAnimator show;
    ObjectAnimator hide;

    /**
     * False while a title animation is running and true once it ends.
     */
    boolean isEnd = true;
    /**
     * On start, when isShow is true, passes defaultColor to StatusBarUtil.a; on end, when isShow
     * is false, passes titleColor.
     */
    Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            isEnd = false;
            if(isShow) StatusBarUtil.a(GameStrategyDetailActivity2.this, defaultColor, 0);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            isEnd = true;
            if(!isShow) StatusBarUtil.a(GameStrategyDetailActivity2.this, titleColor, 0);
        }

        // Android calls onAnimationEnd after a cancel as well, so isEnd is still reset there.
        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    @Override
    protected void setListener() {
        // Registers before super.setListener; onDestroy unregisters only if the registration still
        // exists.
        EventBus.getDefault().register(this);
        super.setListener();
        mTitleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.titleBar_white_color));
        // This dereferences show and hide, so bindData must run before setListener.
        show.addListener(animationListener);
        hide.addListener(animationListener);
        // The activity itself is the click listener; handleOnClick below passes each clicked view
        // on to the presenter.
        mShareIv.setOnClickListener(this);
        mShoucangView.setOnClickListener(this);
    }

    @Override
    protected void handleRightButtonClicked() {
        super.handleRightButtonClicked();
        // With no network, a toast is shown and no share dialog opens.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.showWithIcon(AppInfoUtil.getString2(R.string.network_off_tips), this, R.drawable.icon_alert);
        } else {
            showShareDialog(mGameStrategyDetailPresenter.getFilterStr());
        }

    }

    /**
     * Starts true and is read only by the animator listener.
     */
    boolean isShow = true;

    @Override
    public void init(final JsBridgeWebViewClient config) {
        super.init(config);
        // The ints and colours are passed by value, so the presenter gets their values as they
        // stand at this call.
        mGameStrategyDetailPresenter = new GameStrategyDetailPresenter(gid, sid, mCollectId, title, imgUrl, url, shareUrl, brief, defaultColor, titleColor, this);
        // When the presenter signals that its local view is ready, the comment bar is shown.
        mGameStrategyDetailPresenter.setOnShowLocalView(new GameStrategyDetailPresenter.OnShowLocalView() {
            @Override
            public void onShowLocalView() {
                setCommentLayoutVisibility(true);
            }
        });
        mGameStrategyDetailPresenter.init(config);

    }

    protected void setCommentLayoutVisibility(boolean isAnimator) {
        // Posting with zero delay queues the visibility change after the work already on the UI
        // thread.
        mCommentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCommentLayout.setVisibility(View.VISIBLE);
            }
        }, 0);
    }


    @Override
    public void request(Object tag, RequestUtil.RequestHandler requestHandler) {
        super.request(tag, requestHandler);
    }

    @Override
    public void showShareDialog(String[] filterStr) {
        // With sid still -1, no dialog is created.
        if(sid != -1) {
            new ShareDialog(GameStrategyDetailActivity2.this, mCollectId, filterStr, this).showDialog();
        }
    }

    @Override
    public int getWebScrollY() {
        // Returns 0 when no web view exists.
        return mWebView == null ? 0 : mWebView.getScrollY();
    }

    @Override
    public ShareMsg getShareMsg(int wxShareType) {
        return mGameStrategyDetailPresenter.getShareMsg(wxShareType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread and passes only the event's action code to the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBLogin login) {
        int loginEvent = login.getAction();
        mGameStrategyDetailPresenter.onLogin(loginEvent);
    }

    @Override
    public int getType() {
        return 2;
    }

    /**
     * requestData and loadUrl both go through setViews, so every load carries the presenter's
     * header.
     */
    @Override
    public void requestData() {
        setViews(url);
    }

    @Override
    protected void loadUrl(String url) {
        setViews(url);
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    /**
     * Example: 1500 shows "999+" and leaves the label text unchanged; 12 shows "12" with the
     * comment_tips label; 0 or any negative count shows an empty number with the rape_sofa label.
     */
    @Override
    public void refreshCommentNumView(int comment_num) {
        if(mCommentNumTv != null) {
            String num = "";
            if (comment_num > 999) {
                num = "999+";
            } else if (comment_num > 0) {
                num = String.valueOf(comment_num);
                mCommentTv.setText(AppInfoUtil.getString2(R.string.comment_tips));
            } else {
                mCommentTv.setText(AppInfoUtil.getString2(R.string.rape_sofa));
            }
            mCommentNumTv.setText(num);
        }
    }

    /**
     * The comment icon and text get click listeners from this class only after the count has
     * loaded.
     */
    @Override
    public void onGetCommentNumSuccess() {
        mCommentIv .setOnClickListener(this);
        mCommentTv.setOnClickListener(this);
    }

    @Override
    protected void handleOnClick(View view) {
        super.handleOnClick(view);
        mGameStrategyDetailPresenter.onClick(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request code 100 that carries a non-null Intent is passed to
        // the presenter's sendComment.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 100:
                    if (data == null) {
                        return;
                    }
                    mGameStrategyDetailPresenter.sendComment(data);
                    break;
            }
        }
    }

    /**
     * Always returns an empty string.
     */
    public String getPlayLink() {
        return "";
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // When the page title equals this fixed string, the comment bar is removed from the
        // layout.
        if (TextUtils.equals(title, "\u6e38\u4fe1")) {
            mCommentLayout.setVisibility(View.GONE);
        }
    }

}
