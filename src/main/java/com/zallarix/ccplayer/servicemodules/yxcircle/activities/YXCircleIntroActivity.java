/*
 * Shows a circle's intro page on top of the circle info screen: owner controls are hidden, and the
 * intro text, a post preview and a join bar are shown. loadCircleInfo fetches the circle through
 * IntroCommunityCallback, and showCommunity updates the game and fills the preview. The join bar
 * leads through joinCircle to a rejoin, a free join or a WeChat payment, and callback classes in
 * this package report back through showJoinFailure and onJoinSucceeded. A successful join posts
 * EBAddAndQuitCircleSuccess, which this activity also subscribes to and answers by finishing 300
 * ms later. finish is overridden so that screens launched from the splash flow hand control onward
 * instead of just closing.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.TaskManager;
import com.zallarix.ccplayer.cache.ThirdPartyKeys;
import com.zallarix.ccplayer.servicemodules.SplashSwitchControlHelper;
import com.zallarix.ccplayer.servicemodules.community.activities.WebSubjectArticleActivity;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBAddAndQuitCircleSuccess;
import com.zallarix.ccplayer.servicemodules.community.models.Community;
import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.ccplayer.servicemodules.emptyview.EmptyView;
import com.zallarix.ccplayer.servicemodules.login.activities.LoginControlActivity;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.EBLogin;
import com.zallarix.ccplayer.servicemodules.panorama.VRLibManager;
import com.zallarix.ccplayer.servicemodules.recommend.adapters.RecommendAdapter;
import com.zallarix.ccplayer.servicemodules.recommend.model.Recommend;
import com.zallarix.ccplayer.servicemodules.yxcircle.events.CircleIdEvent;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.widget.ListViewForScrollView;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YXCircleIntroActivity extends YXCircleInfoActivity implements SplashSwitchControlHelper.ActivityFinisher {

    /**
     * Created on the first payWithWeixin call, registered with the app id, then reused.
     */
    private IWXAPI wxApi;

    protected View introTabView;
    protected View introContainer;
    protected TextView introTextView;

    protected View postTabView;
    protected ListViewForScrollView previewList;
    protected EmptyView emptyView2;
    protected View emptyDivider;
    /**
     * Null until bindData runs, which is why showCommunity and onDestroy check it.
     */
    protected RecommendAdapter postAdapter;

    /**
     * Its text is set by refreshGameState and by WxPayCallback on each outcome.
     */
    protected TextView joinButtonText;
    /**
     * Shared with the post adapter and driven by this activity's resume, pause, destroy and
     * orientation callbacks.
     */
    private VRLibManager panoramaHelper;

    /**
     * A value above zero makes finish hand over to the splash helper instead of closing normally.
     */
    protected int fromSplashFlag;

    /**
     * Flag 0 leaves the calling screen open and keeps finish on its normal path.
     */
    public static void launchIntroDefault(Context context, int gId, Game game) {
        launchIntro(context, gId, game, 0);
    }

    public static void launchIntro(Context context, int gId, Game game, int fromSplashFlag) {
        Intent intent = new Intent(context, YXCircleIntroActivity.class);
        intent.putExtra("gId", gId);
        intent.putExtra("game", game);
        intent.putExtra("isFromSplash", fromSplashFlag);
        context.startActivity(intent);

        // Only a positive flag with an activity context finishes the caller; a non-activity
        // context is left alone.
        if (fromSplashFlag > 0 && context instanceof Activity) {
            ((Activity)context).finish();
        }
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // A missing extra reads as 0, the normal finish path.
        fromSplashFlag = intent.getIntExtra("isFromSplash", 0);
    }

    @Override
    protected void findView() {
        super.findView();

        // The 47dp bottom margin is set on the existing layout parameters, which are then
        // reassigned so the change takes effect.
        RelativeLayout.LayoutParams scrollLayoutParams = (RelativeLayout.LayoutParams)pullZoomScrollView.getLayoutParams();
        scrollLayoutParams.bottomMargin = ScreenUtil.dipToPx(47.0F);
        pullZoomScrollView.setLayoutParams(scrollLayoutParams);

        introTabView = findViewById(R.id.circle_intro_tab_rl);
        introContainer = findViewById(R.id.circle_intro_rl);
        introTextView = (TextView)findViewById(R.id.circle_intro_tv);
        postTabView = findViewById(R.id.circle_post_tab_rl);
        previewList = (ListViewForScrollView)findViewById(R.id.preview_post_lv);
        previewList.setPadding(0, 0, 0, ScreenUtil.dipToPx(5.0F));
        previewList.setDivider(null);

        emptyView2 = (EmptyView) findViewById(R.id.list_empty_view);
        emptyDivider = findViewById(R.id.list_empty_divider);
        // The empty view gets 40dp and 200dp margins through setNormalViewMargin.
        emptyView2.setNormalViewMargin(ScreenUtil.dipToPx(40.0F), ScreenUtil.dipToPx(200.0F));

        joinButtonText = (TextView)findViewById(R.id.pay_join_circle_tv);

        // Share button, master edit area and the title bar's right image are hidden, while the
        // base layout's intro section and pay-join bar are shown.
        shareButton.setVisibility(View.GONE);
        masterEditRoot.setVisibility(View.GONE);

        circleIntroRoot.setVisibility(View.VISIBLE);
        payJoinCircleLayout.setVisibility(View.VISIBLE);
        titleBarView.setRightImageShow(View.GONE);
    }

    @Override
    protected void bindData() {
        super.bindData();
        panoramaHelper = new VRLibManager(getContext());
        // The adapter starts with an empty list that showCommunity fills in place, and it shares
        // the panorama helper created just above.
        postAdapter = new RecommendAdapter(getContext(), new ArrayList<>(), panoramaHelper, 1);
        previewList.setAdapter(postAdapter);
    }

    @Override
    protected void refreshGameState() {
        if (game != null) {
            titleBarView.setTitle(game.getGName());

            // TextUtils.isEmpty also covers null, so a missing intro hides both the tab and its
            // container.
            if (TextUtils.isEmpty(game.getGIntro())) {
                introTabView.setVisibility(View.GONE);
                introContainer.setVisibility(View.GONE);
            } else {
                introTabView.setVisibility(View.VISIBLE);
                introContainer.setVisibility(View.VISIBLE);
                introTextView.setText(game.getGIntro());
            }

            // isJoin 2 offers rejoining, 1 means already joined, and any other value shows the
            // price label; price 0 gives "0元加入圈子".
            if (game.getIsJoin() == 2) {
                joinButtonText.setText("再次加入圈子");
            } else if (game.getIsJoin() == 1){
                // 已加入：打开圈子页并关闭本页
                YXCircleActivity.start(getContext(), game.getGId());
                // Finishing is deferred 300 ms on the UI thread rather than done at once.
                TaskManager.runUIDelayed(new FinishIntroOnJoinRunnable(this), 300L);

                // If this activity is on the bus, its own subscriber also receives this event and
                // schedules another delayed finish.
                EBAddAndQuitCircleSuccess eb = new EBAddAndQuitCircleSuccess();
                eb.setSuccess(true);
                EventBus.getDefault().post(eb);
            } else {
                joinButtonText.setText(game.getPrice() + "元加入圈子");
            }
        }
    }

    @Override
    protected void setListener() {
        // Row clicks on the list open the article, and the adapter's inner-view clicks go to
        // onPostActionClick; both ignore clicks while showDetail is zero.
        super.setListener();
        previewList.setOnItemClickListener(new IntroPostClickListener(this));
        postAdapter.setOnItemClickListener(new IntroListItemClickListener(this));
    }

    @Override
    protected void bindClickListeners() {
        // super is not called, so from here only the pay-join bar gets this activity as its click
        // listener.
        payJoinCircleLayout.setOnClickListener(this);
    }

    @Override
    protected void handleOnClick(View v) {
        switch (v.getId()) {
            case R.id.pay_join_circle_ly:
                // Visitors are sent to login with EBLogin.JOIN_CIRCLE. The matching EBLogin event later
                // retries joinCircle.
                if (!LoginControlActivity.redirectIfVisitor(this, null, EBLogin.JOIN_CIRCLE)) {
                    joinCircle();
                }
                break;

        }
    }

    /**
     * Each of the five listed view ids opens the post's article; any other id does nothing.
     */
    protected void onPostActionClick(Recommend post, View view) {
        switch (view.getId()) {
            case R.id.id_bottom_dialog_item_cancel_hide:
            case R.id.id_bottom_dialog_item_delete:
            case R.id.id_bottom_dialog_item_hide:
            case R.id.id_bottom_dialog_item_report:
            case R.id.zan_ll:
                WebSubjectArticleActivity.startToMe(getContext(), post.getId(), 0, 0, 0);
                break;
        }
    }

    @Override
    protected void loadCircleInfo(int cid) {
        // The request is keyed by gameId with fixed remaining arguments, so the cid argument does
        // not choose the circle.
        ApiRequests.getH5Recommend(this, cid, gameId, 0L, -1, 9, 0, null, new IntroCommunityCallback(this));
    }

    public void showCommunity(Community community) {
        if (community != null && postAdapter != null) {
            Game game = community.getGame();
            updateGame(game);
            // With no posts, a positive showPostNum hides the whole post section. Otherwise the
            // tab stays visible with an empty view showing the game's not-show-detail text.
            if (community.getPostList().isEmpty()) {
                if (game.getShowPostNum() > 0) {
                    postTabView.setVisibility(View.GONE);
                    previewList.setVisibility(View.GONE);
                    emptyView2.setVisibility(View.GONE);
                    emptyDivider.setVisibility(View.GONE);
                } else {
                    postTabView.setVisibility(View.VISIBLE);
                    previewList.setVisibility(View.GONE);
                    emptyDivider.setVisibility(View.VISIBLE);
                    emptyView2.setVisibility(View.VISIBLE);
                    emptyView2.updateContent(2, R.drawable.default_empty_view, game.getNotShowDetailText(), "", null);
                }
            } else {
                postTabView.setVisibility(View.VISIBLE);
                previewList.setVisibility(View.VISIBLE);
                // The old list is cleared in place, so the adapter keeps holding the same list
                // object.
                postAdapter.getData().clear();
                List<Recommend> posts = community.getPostList();
                // Keeps at most showPostNum posts; 12 posts with showPostNum 9 shows the first 9.
                // The subList view is copied into the adapter's list by addAll.
                if (game.getShowPostNum() < posts.size()) {
                    posts = posts.subList(0, game.getShowPostNum());
                }
                postAdapter.setShowPost(true);
                // The adapter enables details only for showDetail exactly 1, while the click
                // listeners react to any non-zero value.
                postAdapter.setShowDetail(game.getShowDetail() == 1);
                postAdapter.getData().addAll(posts);
                postAdapter.notifyDataSetChanged();
                emptyView2.setVisibility(View.GONE);
                emptyDivider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the posts and the join bar, then shows the base empty view with the error text;
     * showCommunity never makes the join bar visible again.
     */
    public void showLoadError(String error) {
        postTabView.setVisibility(View.GONE);
        previewList.setVisibility(View.GONE);
        payJoinCircleLayout.setVisibility(View.GONE);
        showEmptyView(error);
    }

    public void payWithWeixin() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, ThirdPartyKeys.getWeixinAppId());
            wxApi.registerApp(ThirdPartyKeys.getWeixinAppId());
        }
        // If either check fails, only a toast asks the user to install or upgrade WeChat and no
        // request is sent.
        if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
            // The dialog stays up until WxPayCallback hides it on either outcome.
            showProcessingDialog();
            ApiRequests.getWxTradeInfo(this, gameId, ThirdPartyKeys.getWeixinAppId(), new WxPayCallback(this));

        } else {
            ToastUtil.showToast("请先安装或升级微信客户端！");
        }
    }

    public void joinCircle() {
        // Membership is checked before price: isJoin 2 rejoins whatever the price, and only for
        // other non-1 values does a price above zero lead to WeChat payment, while zero or less
        // joins free.
        if (game.getIsJoin() == 2) {
            showProcessingDialog();
            ApiRequests.rejoinCircle(this, gameId, 0, new JoinAgainCallback(this));
        } else if (game.getIsJoin() == 1) {
            // 已加入：打开圈子页并关闭本页
            YXCircleActivity.start(getContext(), game.getGId());
            TaskManager.runUIDelayed(new FinishIntroOnJoinAgainRunnable(this), 300L);
            EBAddAndQuitCircleSuccess eb = new EBAddAndQuitCircleSuccess();
            eb.setSuccess(true);
            EventBus.getDefault().post(eb);
        } else if (game.getPrice() > 0) {
            payWithWeixin();
        } else {
            joinFree();
        }
    }

    private void joinFree() {
        showProcessingDialog();
        // The free join sends the game's own id from getGId rather than the gameId field.
        ApiRequests.joinCircle(this, game.getGId(), new JoinCircleCallback(this));
    }

    /**
     * Shared by both join callbacks; it closes the dialog joinCircle opened and toasts the error.
     */
    final void showJoinFailure(final String error) {
        hideProcessingDialog();
        ToastUtil.showToast(error);
    }

    /**
     * This screen is not closed here; the EBAddAndQuitCircleSuccess subscriber below schedules
     * that.
     */
    final void onJoinSucceeded(final String msg) {
        hideProcessingDialog();
        ToastUtil.showToast(msg);
        YXCircleActivity.start(getContext(), game.getGId());

        EBAddAndQuitCircleSuccess eb = new EBAddAndQuitCircleSuccess();
        eb.setSuccess(true);
        EventBus.getDefault().post(eb);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBAddAndQuitCircleSuccess event) {
        // Any successful event on the bus closes this page after 300 ms, whether or not this
        // screen posted it.
        if (event != null && event.isSuccess()) {
            TaskManager.runUIDelayed(new FinishIntroOnSuccessRunnable(this), 300L);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBLogin event) {
        // Only a JOIN_CIRCLE login resumes the join; other login actions are ignored.
        if (event != null && event.getAction() == EBLogin.JOIN_CIRCLE) {
            // 在登录成功后，重新加入圈子
            joinCircle();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CircleIdEvent event) {
        // Only circle id 0 triggers a reload, and since loadCircleInfo builds its request from
        // gameId, the 1 passed does not pick the circle.
        if (event != null && event.getCircleId() == 0) {
            // 重新请求圈子详情
            loadCircleInfo(1);
        }
    }

    @Override
    public void finish() {
        // Every finish call, including those of the delayed runnables, comes through here, so a
        // splash launch never simply closes.
        finish(fromSplashFlag > 0);
    }

    @Override
    public void finish(boolean isFromWeb) {
        // true hands off to the splash helper's next activity, and false closes normally.
        if (isFromWeb) {
            SplashSwitchControlHelper.switchToNextActivityFromWeb(this, true);
        } else {
            super.finish();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The null check covers a resume before bindData has created the helper.
        if(panoramaHelper!=null){
            panoramaHelper.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the panorama helper after the base pause; a null helper is skipped.
        if(panoramaHelper!=null){
            panoramaHelper.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the panorama helper and then the adapter after the base teardown, each only if
        // it was created.
        if(panoramaHelper!=null){
            panoramaHelper.onDestroy();
        }
        if (postAdapter != null) {
            postAdapter.onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the panorama helper react to the new orientation after the base handling.
        if(panoramaHelper!=null){
            panoramaHelper.onOrientationChanged();
        }
    }
}
