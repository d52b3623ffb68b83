/*
 * Shows a game circle's info page: a pull-to-zoom header with the circle's cover, name, owner, age
 * and member count, plus owner-only settings such as the free-posting and post-detail switches.
 * Data comes from the Game passed in the launching intent or, when none was passed, from a
 * community-list request keyed by the intent's id. Setup runs through the base activity's hooks:
 * the views are looked up in findView, filled in bindGameInfo and refreshGameState, and wired up
 * in setListener. Edits made here or on other screens come back as CircleGameEvent broadcasts,
 * which patch the shown Game field by field using its update-flag bits. Async callbacks hold the
 * activity only through weak references.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import com.zallarix.lib.showlargeimage.decode.ImageUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.NetworkManager;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.TitleBarActivityAlpha;
import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.ccplayer.servicemodules.emptyview.EmptyView;
import com.zallarix.ccplayer.servicemodules.shares.ShareDialog;
import com.zallarix.ccplayer.servicemodules.shares.ShareMsg;
import com.zallarix.ccplayer.servicemodules.yxcircle.CircleJoinHelper;
import com.zallarix.ccplayer.servicemodules.yxcircle.events.CircleGameEvent;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.util.TintUtils;
import com.zallarix.util.sendsystem.UploadImageItem;
import com.zallarix.widget.AppSwitchButton;
import com.zallarix.widget.HeadImageView;
import com.zallarix.widget.HeadTitleBar;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.TranslucentHeadTitleBar;
import com.zallarix.widget.dialog.ListDialog;
import com.zallarix.widget.pullzoom.PullToZoomScrollView;
import com.zallarix.widget.pullzoom.ScrollViewEx;
import com.zallarix.widget.util.ToastUtil;
import com.gyf.barlibrary.ImmersionBar;
import com.jiajiu.yxdm.R;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 游戏圈信息页
 */
public class YXCircleInfoActivity extends BaseActivity implements ShareDialog.ShareCallback{
    /**
     * Circle id from the intent, 0 when absent; used for the fallback fetch and for quitting the
     * circle.
     */
    protected int gameId;
    /**
     * May be null until the fetch fills it; most handlers check for null before using it.
     */
    protected Game game;
    protected PullToZoomScrollView pullZoomScrollView;
    protected TranslucentHeadTitleBar translucentTitleBar;
    protected TitleBar titleBarView;
    ImageView zoomIv;
    int zoomOffset = ScreenUtil.dipToPx(80.0F);
    HeadImageView circleHeadIv;
    ImageView invisibleCircleHeadIv;
    private TextView circleNameTv;
    private TextView circleMasterNameTv;
    private TextView createDayTv;
    private TextView circleMemberCountTv;
    private TextView circleMemberNumberTv;
    protected Button shareButton;
    private View editCircleInfoRoot;
    private View memberRoot;

    AppSwitchButton createPostSwitch;
    protected View masterEditRoot;
    protected View circleIntroRoot;
    protected View payJoinCircleLayout;
    protected TextView allowPostTipsTv;
    protected View postShowRoot;
    protected TextView postShowCountTv;
    protected AppSwitchButton postShowDetailSwitch;
    protected TextView showPostDetailTv;

    protected EmptyView emptyView;
    TitleBarActivityAlpha moreMenu;
    private List<ListDialog.BottomDialogItem> quitDialogItems;
    private RelativeLayout makeQrCodeRl;
    private RelativeLayout saveQrCodeRl;
    ImageView qrCodeIv;
    Bitmap qrBitmap;
    int lastRequestId;
    String qrCodeUrl;
    /**
     * Launches for a result with request code 2000; the context is cast to Activity, so a
     * non-Activity context throws ClassCastException.
     */
    public static void start25(Context context, int gId,Game game) {
        Intent intent = new Intent(context, YXCircleInfoActivity.class);
        intent.putExtra("gId", gId);
        intent.putExtra("game",game);
        ((Activity)context).startActivityForResult(intent,2000);
    }

    @Override
    protected void getIntentData(Intent intent) {
        // A missing extra gives id 0 and a null game, and a null game makes loadCircleInfo fetch
        // the data by id.
        gameId = intent.getIntExtra("gId",0);
        game = (Game) intent.getSerializableExtra("game");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar is set up after the content view, since the KitKat branch of
        // initStatusBar uses the title bar view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yx_circle);
        initStatusBar();
    }

    protected void initStatusBar() {
        // On KitKat or lower, translucentTitleBar must already be assigned by findView, or this
        // call throws a NullPointerException.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            translucentTitleBar.hideStatusBarView();
        } else {
            try {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                // Asks for dark status-bar icons over a transparent bar; any exception is only
                // logged, and only when logging is on.
                ImmersionBar.with(this).statusBarDarkFont(true, 0.0F).a(0.0F).a();
            } catch (Exception e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack(getClassSimpleName(), e);
                }
            }
        }
    }

    @Override
    protected void findView() {
        super.findView();
        // The pull-zoom header, zoom and body layouts are attached before the lookups below, which
        // run against the activity's view tree.
        pullZoomScrollView = (PullToZoomScrollView) findViewById(R.id.pullToZoomScrollView);
        setupPullZoomViews(pullZoomScrollView);
        setHeaderSize(pullZoomScrollView);
        translucentTitleBar = (TranslucentHeadTitleBar) findViewById(R.id.titleBar);
        titleBarView = translucentTitleBar.getTitleBar();
        titleBarView.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_ONE_IMAGE);
        // Posted so the header adjustment runs after the title bar has been laid out.
        titleBarView.post(new ResetHeaderRunnable(this));
        ((HeadTitleBar)titleBarView).setHeadImageVisible(View.GONE);
        titleBarView.setTitleInLeft(AppInfoUtil.getString(R.string.more_text));
        titleBarView.getTitleTv().setTextSize(17.0F);
        titleBarView.getTitleTv().setTextColor(AppInfoUtil.getColor(R.color.pure_white));
        TintUtils.setImageTint(getContext(),titleBarView.getLeftIv(), R.drawable.top_icon_back, AppInfoUtil.getColor(R.color.pure_white),
                null, null, AppInfoUtil.getColor(R.color.text_grey));
        circleHeadIv = (HeadImageView) findViewById(R.id.circle_head_iv);
        invisibleCircleHeadIv = (ImageView) findViewById(R.id.invisible_circle_head_iv);
        zoomIv = (ImageView) findViewById(R.id.iv_zoom);
        circleNameTv = (TextView) findViewById(R.id.circle_name_tv);
        circleMasterNameTv = (TextView) findViewById(R.id.circle_master_name_tv);
        createDayTv = (TextView) findViewById(R.id.create_day_tv);
        circleMemberCountTv = (TextView) findViewById(R.id.circle_member_count_tv);
        circleMemberNumberTv = (TextView) findViewById(R.id.circle_member_number_tv);
        shareButton = (Button) findViewById(R.id.share_circle_btn);
        editCircleInfoRoot = findViewById(R.id.edit_circle_info_rl);
        memberRoot = findViewById(R.id.member_rl);
        createPostSwitch = (AppSwitchButton) findViewById(R.id.create_post_asb);
        masterEditRoot = findViewById(R.id.master_edit_root_ly);
        circleIntroRoot = findViewById(R.id.circle_intro_root_rl);
        // The intro and paid-join sections start hidden on this page.
        circleIntroRoot.setVisibility(View.GONE);
        payJoinCircleLayout = findViewById(R.id.pay_join_circle_ly);
        payJoinCircleLayout.setVisibility(View.GONE);
        allowPostTipsTv = (TextView) findViewById(R.id.circle_allow_post_tips_tv);
        postShowRoot = findViewById(R.id.circle_intro_post_show_rl);
        postShowCountTv = (TextView) findViewById(R.id.circle_intro_post_show_count_tv);
        postShowDetailSwitch = (AppSwitchButton) findViewById(R.id.post_show_detail_asb);
        showPostDetailTv = (TextView) findViewById(R.id.show_post_detail_tv);
        emptyView = (EmptyView) findViewById(R.id.emptyView);
        TintUtils.setImageTint(getContext(),titleBarView.getRightImage(), R.drawable.more_icon_white, AppInfoUtil.getColor(R.color.pure_white),
                null, null, AppInfoUtil.getColor(R.color.text_grey));
        // Builds the more-menu on the title bar's right image; whether that image is shown is
        // decided later in refreshGameState.
        moreMenu = new TitleBarActivityAlpha(titleBarView, R.drawable.more_icon_white, this, true);
        makeQrCodeRl = (RelativeLayout) findViewById(R.id.rl_make_qr_code);
        qrCodeIv = (ImageView) findViewById(R.id.iv_qr_code);
        saveQrCodeRl = (RelativeLayout) findViewById(R.id.rl_save_qr_code);

    }

    @Override
    protected void bindData() {
        // Shows whatever Game came in the intent at once; loadCircleInfo(0) sends a request only
        // when there was none.
        super.bindData();
        bindGameInfo();
        loadCircleInfo(0);
    }

    protected void bindGameInfo(){
        // With a null game nothing is bound; the fetch callback fills the views later through
        // updateGame.
        if(game != null) {
            loadCircleHead(game.getGIcon());
            circleNameTv.setText(game.getGName());
            circleMasterNameTv.setText(game.getMasterName());
            // Circle age is shown with the "天" suffix, so 12 days becomes "12天".
            createDayTv.setText(game.getGCreateDays() + "天");
            // The member count also appears in the member row, set in refreshGameState.
            circleMemberCountTv.setText(String.valueOf(game.getMemberCount()));
            refreshGameState();
        }
    }

    /**
     * Re-applies every state-dependent view from the current game, so it can be called again after
     * the game changes.
     */
    protected void refreshGameState(){
        if(game != null){
            titleBarView.setRightImage(R.drawable.more_icon_white);
            // The owner gets the edit section and no more-menu; other users get the more-menu
            // (which leads to quitting) and no edit section.
            titleBarView.setRightImageShow(game.isMaster() ? View.GONE : View.VISIBLE);
            masterEditRoot.setVisibility(game.isMaster() ? View.VISIBLE : View.GONE);
            circleMemberNumberTv.setText(String.valueOf(game.getMemberCount()));
            createPostSwitch.setSwitchState(game.getAllowCreate() == 1);
            allowPostTipsTv.setText(game.getAllowCreateText());
            showPostDetailTv.setText(game.getShowDetailText());
            postShowDetailSwitch.setSwitchState(game.getShowDetail() == 1);
            // A count of 5 shows "最近5条"; 0 or a negative count shows the un_show string.
            postShowCountTv.setText(game.getShowPostNum() > 0 ? "最近"+game.getShowPostNum()+"条" : AppInfoUtil.getString(R.string.un_show));
        }
    }
    @Override
    protected void setListener() {
        super.setListener();
        // Registered here and unregistered in onDestroy; CircleGameEvent posts reach
        // onEventMainThread on the main thread.
        EventBus.getDefault().register(this);
        titleBarView.setLeftButtonClickListener(new BackClickListener(this));
        // The scroll listener changes the title bar as the page scrolls; showEmptyView removes it
        // again.
        pullZoomScrollView.getPullRootView().setOnScrollListener(new CircleInfoScrollListener(this));
        bindClickListeners();
        makeQrCodeRl.setOnClickListener(new QrCodeClickListener(this));
        saveQrCodeRl.setOnClickListener(new SaveQrClickListener(this));
    }

    protected void bindClickListeners(){
        // These four views pass the activity itself as the click listener; their ids match the
        // cases in handleOnClick.
        shareButton.setOnClickListener(this);
        editCircleInfoRoot.setOnClickListener(this);
        memberRoot.setOnClickListener(this);
        postShowRoot.setOnClickListener(this);
        titleBarView.setRightImageView1OnClickListener(new CircleInfoActionClickListener(this));
        postShowDetailSwitch.setOnSwitchListener(new ShowDetailSwitchListener(this));
        createPostSwitch.setOnSwitchListener(new AllowCreateSwitchListener(this));
    }

    @Override
    protected void handleOnClick(View view) {
        switch (view.getId()){
            case R.id.share_circle_btn:
                // Share, edit and member clicks do nothing while the game is still null.
                if(game != null) {
                    share();
                }
                break;
            case R.id.edit_circle_info_rl:
                if(game != null){
                    EditYXCircleActivity.start(getContext(),game);
                }
                break;
            case R.id.member_rl:
                if(game != null){
                    CircleMemberListActivity.start(getContext(),game.getGId(),game.getMasterUid());
                }
                break;
            case R.id.circle_intro_post_show_rl:
                // This branch reads game without a null check, so it relies on the game being
                // loaded by the time the row can be tapped.
                EditCircleFreePostCountActivity.start(getContext(),game,game.getShowPostNum());
                break;
            default:break;
        }
    }

    private void setupPullZoomViews(PullToZoomScrollView scrollView) {
        // Inflated with no parent; the header's size is set afterwards by setHeaderSize.
        View headerView = LayoutInflater.from(this).inflate(R.layout.view_circle_info, null);
        View zoomView = LayoutInflater.from(this).inflate(R.layout.circle_info_zoom_view, null);
        View bodyView = LayoutInflater.from(this).inflate(R.layout.circle_info_body_view, null);
        scrollView.setHeaderView(headerView);
        scrollView.setZoomView(zoomView);
        scrollView.setScrollContentView(bodyView);
    }

    public void loadCircleHead(String iconUrl){
        // Requests a 100dp header-size image; the cache key is derived from that URL and size, so
        // a bitmap already loaded at this size is found in memory.
        PicUrl picUrl = PicUrl.newPicUrl(iconUrl);
        int size = ScreenUtil.dipToPx(100.0F);
        String url = picUrl.getUrlBySize(size, ImageUrlBuilder.PicType.HEADER);
        String cacheKey = picUrl.getCacheKey(url, size, size);
        Bitmap bitmap = NetworkManager.getInstance().getBitmap(cacheKey);
        // On a cache hit both the visible and the hidden head view get the bitmap right away, and
        // no network load starts.
        if(bitmap != null){
            circleHeadIv.setImageBitmap(bitmap);
            invisibleCircleHeadIv.setImageBitmap(bitmap);
            setHeadLoaded(false);
        }else{
            // With no URL the cover is reset in a posted runnable instead of loading;
            // found_cover_bg is the placeholder for real loads.
            if(TextUtils.isEmpty(picUrl.getUrl())){
                circleHeadIv.post(new ResetCoverRunnable(this));
            }else{
                CircleHeadLoadListener loadListener = new CircleHeadLoadListener(this,circleHeadIv,picUrl,
                        com.jiajiu.yxdm.R.drawable.found_cover_bg,size,size);
                ImageUrlBuilder.displayImage(circleHeadIv, picUrl,url, com.jiajiu.yxdm.R.drawable.found_cover_bg,size,size,loadListener);
            }
        }
    }

    /**
     * Extends the fallback listener so a finished load also copies the bitmap into the hidden head
     * view and triggers the header image update.
     */
    private static class CircleHeadLoadListener extends ImageUrlBuilder.FallbackLoadingListener{
        /**
         * Weak, so an image load that is still pending does not keep a closed activity in memory.
         */
        private WeakReference<YXCircleInfoActivity> activity;
        public CircleHeadLoadListener(YXCircleInfoActivity activity,ImageView imageView, PicUrl picUrl, int defaultResId, int reqWidth, int reqHeight){
            super(imageView,picUrl,defaultResId,reqWidth,reqHeight);
            this.activity = new WeakReference<YXCircleInfoActivity>(activity);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap result) {
            super.onLoadingComplete(imageUri, view, result);
            // The result is copied only when non-null, but setHeadLoaded(false) below runs either
            // way, so the header updates even without a bitmap.
            if(result != null && isActivityAlive()){
                activity.get().invisibleCircleHeadIv.setImageBitmap(result);
            }
            if(isActivityAlive()){
                activity.get().setHeadLoaded(false);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            super.onLoadingFailed(imageUri, view, failReason);
            if(isActivityAlive()){
                activity.get().setHeadLoaded(false);
            }
        }

        private boolean isActivityAlive(){
            return activity != null && activity.get() != null;
        }
    }

    /**
     * op is passed straight to the request; nothing is sent when a game is already present, and
     * CircleInfoCallback handles the reply.
     */
    protected void loadCircleInfo(int op){
        if(game == null){
            ApiRequests.getCommunityList(this, op, gameId,0L,0,1,0,null, new CircleInfoCallback(this));
        }
    }

    public void share() {
        // The activity is the share callback, so each chosen platform calls getShareMsg to build
        // its message.
        ShareDialog shareDialog = new ShareDialog(this,0, ShareDialog.DEFAULT_PLATFORMS,this);
        shareDialog.show();
    }

    @Override
    public ShareMsg getShareMsg(int shareToPlatForm) {
        ShareMsg shareMsg = new ShareMsg();
        if(game != null) {
            shareMsg.icon = game.getPreGIcon();
            shareMsg.url = game.getShareUrl();
            shareMsg.gId = game.getGId();
            shareMsg.type = 5;
            shareMsg.title = CircleJoinHelper.buildInviteText(game);
            shareMsg.content = game.getPreGIntro();
            if(! TextUtils.isEmpty(shareMsg.content)) {
                // Long intros are shortened by ellipsize with a limit of 100 and a "..." suffix;
                // empty intros are left unchanged.
                shareMsg.content = ImageUtils.ellipsize(shareMsg.content, 100, "...");
            }
            shareMsg.action = shareToPlatForm;
            shareMsg.ext = "";
        }
        return shareMsg;
    }

    public void setHeadLoaded(boolean headLoaded){
        // Posted to the zoom view so the header image work runs on the UI thread after any pending
        // layout.
        pullZoomScrollView.getZoomView().post(new LoadHeaderImageRunnable(this, headLoaded));
    }

    private void setHeaderSize(PullToZoomScrollView scrollView) {
        // The smaller screen dimension is used as the width, so the 200dp-high header stays
        // portrait-width even in landscape.
        int width = ScreenUtil.getMinScreenSize();
        int height = ScreenUtil.dipToPx(200.0F);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        scrollView.setHeaderLayoutParams(layoutParams);
    }

    /**
     * Receives the result of sending a circle setting change; the extra object must be a Game,
     * because both paths cast it.
     */
    private static class GameUpdateCallback implements com.zallarix.util.sendsystem.SendCallback{
        WeakReference<YXCircleInfoActivity> activity;
        public GameUpdateCallback(YXCircleInfoActivity userCenterActivity){
            this.activity = new WeakReference<YXCircleInfoActivity>(userCenterActivity);
        }

        @Override
        public void onSuccess(Object extra, List imageList, String post, String flag) {
            // The raw list is passed into a typed parameter, so its items are treated as
            // UploadImageItem without a runtime check.
            handleSuccess((Game) extra,imageList,post,flag);
        }

        @Override
        public void onFailure(int what, Object extra, String msg) {
            handleFailure(what,(Game) extra,msg);
        }

        public void handleSuccess(Game game,List<UploadImageItem> imageList,String post,String flag){
            if(activity.get() != null) {
                activity.get().onCircleLoaded(game);
            }
        }

        public void handleFailure(int what,Game game,String msg){
            if(activity.get() != null) {
                activity.get().onSwitchFailed(msg);
            }
        }
    }

    /**
     * One callback per activity, held as a field, so the same weakly referenced callback can be
     * handed to each request.
     */
    GameUpdateCallback sendCallback = new GameUpdateCallback(this);

    public void onCircleLoaded(Game game) {
        // Bit 0x10 goes with the free-posting switch and 0x40 with the post-detail switch; the
        // else-if re-enables only one, so a flag of 0x50 re-enables only the posting switch.
        if((game.getUpdateFlag() & 0x10) > 0){
            createPostSwitch.setCanSwitched(true);
        }else if((game.getUpdateFlag() & 0x40) > 0){
            postShowDetailSwitch.setCanSwitched(true);
        }
        // This broadcast also reaches this activity's own onEventMainThread, which copies the
        // changed fields into the shown game.
        EventBus.getDefault().post(new CircleGameEvent(game));
    }

    /**
     * Undoes the switch change shown to the user after a failed send, using the update flag on the
     * current game: an allow-create value of 1 goes back to 0 and 0 goes to 1.
     */
    public void onSwitchFailed(String msg){
        if((game.getUpdateFlag() & 0x10) > 0){
            game.setAllowCreate(game.getAllowCreate() == 1 ? 0 : 1);
            createPostSwitch.setCanSwitched(true);
        }else if((game.getUpdateFlag() & 0x40) > 0){
            game.setShowDetail(game.getShowDetail() == 1 ? 0 : 1);
            postShowDetailSwitch.setCanSwitched(true);
        }
        ToastUtil.showToast(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checks registration first, so destroying the activity before setListener ran does not
        // throw.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    protected void updateGame(Game game){
        // Called with fetched data: replaces the game, rebinds every view and hides any empty view
        // shown earlier.
        this.game = game;
        bindGameInfo();
        emptyView.setVisibility(View.GONE);
    }

    protected void showEmptyView(String msg){
        // Removing the scroll listener keeps the title bar fixed, and the back icon turns black so
        // it stays visible over the empty view.
        ScrollViewEx scrollViewEx = pullZoomScrollView.getPullRootView();
        scrollViewEx.setOnScrollListener(null);
        TintUtils.setImageTint(getContext(),titleBarView.getLeftIv(), R.drawable.top_icon_back, AppInfoUtil.getColor(R.color.black),
                null, null, AppInfoUtil.getColor(R.color.text_grey));
        emptyView.setVisibility(View.VISIBLE);
        // Content type 2 with the default empty image and the given message.
        emptyView.updateContent(2, R.drawable.default_empty_view,msg,null,null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CircleGameEvent event){
        // Only events for the same circle id are applied; with a null game every event is ignored.
        if(event != null){
            if(game != null) {
                Game other = event.getGame();
                if (other.getGId() == game.getGId()) {
                    //更新状态 无论怎样都更新
                    game.setAuditState(other.getAuditState());
                    // The text is redrawn only when the count differs, using the same format as
                    // refreshGameState.
                    if(game.getShowPostNum() != other.getShowPostNum()){
                        game.setShowPostNum(other.getShowPostNum());
                        postShowCountTv.setText(game.getShowPostNum() > 0 ? "最近"+game.getShowPostNum()+"条" : AppInfoUtil.getString(R.string.un_show));
                    }
                    //名称
                    if ((other.getUpdateFlag() & 1) > 0) {
                        game.setGName(other.getGName());
                        circleNameTv.setText(game.getGName());
                    }
                    //封面
                    if ((other.getUpdateFlag() & 2) > 0) {
                        game.setGIcon(other.getGIcon());
                        // The PicUrl is rebuilt from the new icon before loadCircleHead, which
                        // works out the new size and cache key from that icon.
                        game.setPicUrl(new PicUrl(game.getGIcon()));
                        loadCircleHead(game.getGIcon());
                    }
                    //圈介绍
                    if ((other.getUpdateFlag() & 4) > 0) {
                        // Intro and price are stored on the game but no view here shows them, so
                        // only later uses (for example sharing) see the change.
                        game.setGIntro(other.getGIntro());
                    }
                    //付费金额
                    if((other.getUpdateFlag() & 8) > 0){
                        game.setPrice(other.getPrice());
                    }
                    //自由发言开关
                    if((other.getUpdateFlag() & 0x10) > 0){
                        game.setAllowCreate(other.getAllowCreate());
                        createPostSwitch.setSwitchState(game.getAllowCreate() == 1);
                    }
                }
            }
        }
    }

    void showQuitDialog(){
        // Built once and kept for later calls: a single red "quit circle" item whose id is checked
        // by QuitCircleItemClickListener.
        if(quitDialogItems == null){
            quitDialogItems = new ArrayList<ListDialog.BottomDialogItem>(1);
            ListDialog.BottomDialogItem quitItem = new ListDialog.BottomDialogItem();
            quitItem.text = AppInfoUtil.getString(R.string.quite_circle);
            quitItem.textColor = R.color.item_red;
            quitItem.id = R.id.id_bottom_dialog_item_quite_circle;
            quitDialogItems.add(quitItem);
        }
        showBottomDialog(quitDialogItems,new QuitCircleItemClickListener(this));
    }

    public void quitCircle(){
        // Sends the id from the intent, not game.getGId(), with the value 1; QuitCircleCallback
        // handles the result.
        ApiRequests.removeCircleMember(this,gameId,1,new QuitCircleCallback(this));
    }
}
