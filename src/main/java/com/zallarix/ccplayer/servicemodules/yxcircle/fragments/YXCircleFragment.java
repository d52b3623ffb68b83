/*
 * Renders a circle's home page on top of the game community page: a zoomable cover header, a title
 * bar whose opacity follows the scroll, and tabbed post lists below. findHeaderView wires the
 * header views and offsets, and bindData sizes the zoom header and builds the tabs. requestData
 * loads the community for gId, after which updateHeaderUI copies its game into the shared game
 * field. Later changes arrive as EventBus events: CircleGameEvent patches game and the header in
 * place, and CircleCountEvent schedules a delayed refresh.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.app.TaskManager;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.TitleBarFragmentAlpha;
import com.zallarix.ccplayer.servicemodules.community.fragments.GameFragment;
import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.ccplayer.servicemodules.customuserinfoviews.OnlyTitleAndSexUserInfoView;
import com.zallarix.ccplayer.servicemodules.yxcircle.activities.YXCircleInfoActivity;
import com.zallarix.ccplayer.servicemodules.yxcircle.events.CircleCountEvent;
import com.zallarix.ccplayer.servicemodules.yxcircle.events.CircleGameEvent;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.util.TintUtils;
import com.zallarix.widget.HeadTitleBar;
import com.zallarix.widget.PagerSlidingTabStripViewPager;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.TranslucentHeadTitleBar;
import com.zallarix.widget.headerViewPager.HeaderViewPager;
import com.zallarix.widget.pullzoom.PullToZoomCircleView;
import com.jaeger.library.StatusBarUtil;
import com.jiajiu.yxdm.R;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 游信圈子页
 */
public class YXCircleFragment extends GameFragment {

    protected PullToZoomCircleView pullToZoomView;
    protected ImageView coverIv;
    protected TextView circleNameTv;
    protected OnlyTitleAndSexUserInfoView userInfoView;
    protected TitleBar titleBar;
    protected TitleBarFragmentAlpha titleBarHelper;
    protected View headLayout;
    protected View zoomContainer;
    protected ProgressBar progressBar;
    protected int flag;
    /**
     * Starts as an empty Game, so openCircleInfo and the event handler have an object before the
     * first load; updateHeaderUI replaces it.
     */
    protected Game game = new Game();

    public static YXCircleFragment newInstance(int gId) {
        YXCircleFragment fragment = new YXCircleFragment();//创建fragment的实例
        Bundle bundle = new Bundle();//创建bundle对象
        bundle.putInt("gId", gId);//存入数据
        fragment.setArguments(bundle);//为fragment设置参数
        return fragment;//返回fragment
    }

    @Override
    protected void onCreateInit() {
        // Without arguments gId keeps its inherited value, and requestData loads nothing unless
        // gId is above 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            gId = bundle.getInt("gId");
        }
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_yx_circle;
    }

    @Override
    protected void findHeaderView(View rootView) {
        pullToZoomView = (PullToZoomCircleView) rootView.findViewById(R.id.pullToZoomCircleView);
        headLayout = pullToZoomView.findViewById(R.id.head_ly);
        progressBar = (ProgressBar) pullToZoomView.findViewById(R.id.progressbar);
        coverIv = (ImageView) pullToZoomView.findViewById(R.id.iv_zoom);
        circleNameTv = (TextView) pullToZoomView.findViewById(R.id.circle_name_tv);
        userInfoView = (OnlyTitleAndSexUserInfoView) pullToZoomView.findViewById(R.id.onlyTitleAndSexUserInfoView);

        // The header pager is the pull root of the zoom view, so scrolling and zooming happen in
        // one container.
        mHeaderViewPager = (HeaderViewPager) pullToZoomView.getPullRootView();
        mHeaderViewPager.setOrientation(LinearLayout.VERTICAL);

        TranslucentHeadTitleBar headTitleBar = (TranslucentHeadTitleBar) rootView.findViewById(R.id.titleBar);
        // At SDK 19 and below the status bar spacer is hidden, and later the status bar height is left
        // out of the progress and post button offsets.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
            headTitleBar.hideStatusBarView();
        }
        titleBar = headTitleBar.getTitleBar();
        //设置标题栏样式：右侧两张图片
        titleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_TWO_PICS);
        // Posted to the title bar's queue, so HeaderLayoutRunnable runs later rather than during
        // this lookup.
        titleBar.post(new HeaderLayoutRunnable(this));
        // Each of the three icons is tinted pure_white, with text_grey passed as the second
        // colour.
        TintUtils.setImageTint(getContext(), titleBar.getRightImage(), R.drawable.news_icon_white,
                AppInfoUtil.getColor(R.color.pure_white), null, null, AppInfoUtil.getColor(R.color.text_grey));
        TintUtils.setImageTint(getContext(), titleBar.getRightImage2(), R.drawable.more_icon_white,
                AppInfoUtil.getColor(R.color.pure_white), null, null, AppInfoUtil.getColor(R.color.text_grey));
        TintUtils.setImageTint(getContext(), titleBar.getLeftIv(), R.drawable.top_icon_back,
                AppInfoUtil.getColor(R.color.pure_white), null, null, AppInfoUtil.getColor(R.color.text_grey));
        // 17 is in sp, the default unit of TextView.setTextSize.
        titleBar.getTitleTv().setTextSize(17);
        titleBar.updateRightLayoutRules();
        titleBar.setRedNum1RightMargin(0);

        //初始化头布局渐变样式
        titleBarHelper = new TitleBarFragmentAlpha(titleBar, R.drawable.news_icon_white, R.drawable.more_icon_white, this);

        zoomContainer = pullToZoomView.findViewById(R.id.zoom_view);
        // findView hides these two views right after super.findView, so they must be assigned by
        // then.
        swiftModeIv = (ImageView) pullToZoomView.findViewById(R.id.swift_mode_iv);
        sortModeIv = (ImageView) pullToZoomView.findViewById(R.id.sort_iv);
        mPagerSlidingTabStripViewPager = (PagerSlidingTabStripViewPager) pullToZoomView.findViewById(R.id.tabViewPager);

        // The progress bar sits 16dp below the top, plus the status bar height above SDK 19.
        // Example at density 3 with a 72px status bar: 48px at SDK 19, 120px otherwise.
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) progressBar.getLayoutParams();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            param.topMargin = ScreenUtil.dipToPx(16.0F);
            progressBar.setLayoutParams(param);
        } else {
            param.topMargin = ScreenUtil.getStatusBarHeight(getActivity()) + ScreenUtil.dipToPx(16.0F);
            progressBar.setLayoutParams(param);
        }
    }

    @Override
    protected void bindData() {
        // Does not call the base bindData. It sets the orientation again, makes the cover the zoom
        // view with hero_head_height as its height, then builds the tabs and the pager helper.
        mHeaderViewPager.setOrientation(LinearLayout.VERTICAL);
        pullToZoomView.setGravity(Gravity.TOP);
        int headHeight = (int) getDimension(R.dimen.hero_head_height);
        pullToZoomView.setHeadHeight(headHeight);
        pullToZoomView.setZoomView(zoomContainer);
        initPagerSlideTabs();
        initTabViewPagerHelper();
    }

    @Override
    protected void initSortMode() {
        mSortMode = mSortModeSparseArray.get(gId);
        if (mSortMode == null) {
            mSortMode = "updateTime";
            mSortModeSparseArray.put(gId, mSortMode);
        }
    }

    @Override
    public void findView(View rootView) {
        super.findView(rootView);
        swiftModeIv.setVisibility(View.GONE);
        sortModeIv.setVisibility(View.GONE);
    }

    @Override
    protected void setPostBtnTopMargin() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) postRootView.getLayoutParams();
        //距离顶部位置 = 屏幕高度 - 114dp
        params.topMargin = ScreenUtil.getMaxScreenSize() - ScreenUtil.dipToPx(114.0F);
        // Example at density 3 on a 1920px screen: 1920 − 342 = 1578px; at SDK 19 and below the
        // StatusBarUtil.a value is also subtracted.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            params.topMargin -= StatusBarUtil.a(getActivity());
        }
        postRootView.setLayoutParams(params);
    }

    @Override
    protected void setHeaderViewListener() {
        //头布局滑动监听
        mHeaderViewPager.setOnScrollListener(new HeaderScrollListener(this));
        //返回按钮
        titleBar.setLeftButtonClickListener(new LeftBackClickListener(this));
        //右侧第一个图标
        titleBar.setRightImageView1OnClickListener(new RightSearchClickListener(this));
        //右侧更多图标
        titleBar.setRightImageView2OnClickListener(new RightMoreClickListener(this));
        //头布局缩放监听
        pullToZoomView.setOnPullZoomListener(new PullZoomListener(this));
    }

    protected void onMessageClick() {
        switchToMyMessageActivity();
        hideBottomRefreshLy();
    }

    protected void openCircleInfo() {
        // Uses the game set by updateHeaderUI; before the first load this is the empty default.
        YXCircleInfoActivity.start25(getActivity(), game.getGId(), game);
    }

    protected void finishActivity() {
        Activity activity = getActivity();
        if (activity != null)
            activity.finish();
    }

    private TextView masterTv;

    @Override
    public void updateHeaderUI() {
        // Replaces the field with the loaded community's game, so from here on the event handler
        // and the post button check work on this object.
        game = mCommunity.getGame();
        titleBar.setTitle(game.getGName());
        circleNameTv.setText(game.getGName());
        userInfoView.setTitleMargins(15, 0, 0, 0);
        userInfoView.applyInfoText(
                game.getMasterName(),
                ContextCompat.getColor(getContext(), R.color.pure_white), 0,
                2, game.getPlusV(), 0);
        // The cover is requested at the shorter screen side by 200dp.
        ImageUrlBuilder.displayImage(coverIv,
                game.getGIconPicUrl(),
                game.getGIcon(),
                R.drawable.found_cover_bg,
                ScreenUtil.getMinScreenSize(),
                ScreenUtil.dipToPx(200.0F));
    }

    @Override
    protected void updateBodyUI() {
        // After the base update, the post button shows when allowCreate is 1; otherwise only the
        // circle master sees it.
        super.updateBodyUI();
        if (game.getAllowCreate() == 1) {
            postRootView.setVisibility(View.VISIBLE);
        } else {
            postRootView.setVisibility(game.isMaster() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void requestData() {
        // Clears mForceRefresh and makes sure a sort mode exists before fetching; a gId of 0 or
        // below sends nothing.
        if (gId > 0) {
            mForceRefresh = false;
            initSortMode();
            getCommunityData(gId, 0);
        }
    }

    @Override
    protected void getCommunityData(int gId, int refreshType) {
        // refreshType is not passed on; each call uses the same fixed paging values, plus the
        // "onlyAdmin" filter in master-only view.
        ApiRequests.getCommunityList(this, 0, gId, 0L, 20,
                81, 1, mIsViewMaster ? "onlyAdmin" : null, new CommunityDataCallback(this));
    }

    protected void refreshDelayed() {
        TaskManager.runUIDelayed(new DelayedRefreshRunnable(this), 1000L);
    }

    @Override
    protected void hidePage() {
        super.hidePage();
        // Below SDK 23 the title bar is set to 0.6 alpha after the page is hidden; the null check
        // covers calls made before findHeaderView has run.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (titleBarHelper != null) {
                //设置titlebar的背景色
                titleBarHelper.applyAlpha(0.6F);
            }
        }
    }

    @Override
    protected void postDialogDismiss() {
        // Dialog closed: the title bar goes back to fraction 0.
        titleBarHelper.setFraction(0F);
    }

    @Override
    protected void postDialogShow() {
        // Dialog shown: the title bar goes to fraction 1.
        titleBarHelper.setFraction(1.0F);
    }

    @Override
    protected void initOrderPostDialogOtherView(View contentView) {
        // Shows the master-only entry in the sort dialog and keeps its label in masterTv;
        // setOrderPostDialogOtherView reads masterTv, so this must run first.
        View circleLayout = contentView.findViewById(R.id.view_circle_master_rl);
        circleLayout.setVisibility(View.VISIBLE);
        masterTv = (TextView) contentView.findViewById(R.id.view_circle_master_tv);
        circleLayout.setOnClickListener(new MasterViewClickListener(this));

    }

    @Override
    protected void setOrderPostDialogOtherView() {
        TextPaint upTp = mOrderByUpdateTv.getPaint();
        TextPaint crTp = mOrderByCreateTv.getPaint();
        // In master-only view neither time sort label is bold; otherwise their weight is left
        // unchanged here.
        if (mIsViewMaster) {
            upTp.setFakeBoldText(false);
            crTp.setFakeBoldText(false);
        }
        masterTv.getPaint().setFakeBoldText(mIsViewMaster);
    }

    @Override
    protected void setPostMenu() {
        //不需要设置悬浮按钮
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CircleGameEvent event) {
        // Events for another circle are dropped by the gId match below.
        if (event == null) {
            return;
        }

        Game tmpGame = event.getGame();
        if (tmpGame.getGId() == game.getGId()) {
            // The audit state, detail and post-count flags are copied on every matching event.
            game.setAuditState(tmpGame.getAuditState());
            game.setShowDetail(tmpGame.getShowDetail());
            game.setShowPostNum(tmpGame.getShowPostNum());

            // updateFlag is a bit set: 1 name, 2 icon, 4 intro, 8 price, 0x10 allowCreate.
            // Example: flag 3 updates only the name and icon, and flag 0x10 updates only
            // allowCreate.
            if ((tmpGame.getUpdateFlag() & 1) > 0) {
                game.setGName(tmpGame.getGName());
                circleNameTv.setText(game.getGName());
                titleBar.setTitle(game.getGName());
            }
            if ((tmpGame.getUpdateFlag() & 2) > 0) {
                game.setGIcon(tmpGame.getGIcon());
                // The picture URL object is rebuilt from the new icon before the cover is redrawn,
                // this time 160dp high.
                game.setPicUrl(new PicUrl(game.getGIcon()));
                ImageUrlBuilder.displayImage(coverIv,
                        game.getGIconPicUrl(),
                        game.getGIcon(),
                        R.drawable.found_cover_bg,
                        ScreenUtil.getMinScreenSize(),
                        ScreenUtil.dipToPx(160.0F));
            }
            if ((tmpGame.getUpdateFlag() & 4) > 0) {
                game.setGIntro(tmpGame.getGIntro());
            }
            if ((tmpGame.getUpdateFlag() & 8) > 0) {
                game.setPrice(tmpGame.getPrice());
            }
            if ((tmpGame.getUpdateFlag() & 0x10) > 0) {
                // Only the field changes here; post button visibility is worked out in
                // updateBodyUI, not in this handler.
                game.setAllowCreate(tmpGame.getAllowCreate());
            }
        }
    }

    @Override
    public boolean getIsViewMaster() {
        return mIsViewMaster;
    }

    @Override
    public boolean getIsYXCircle() {
        return true;
    }

    @Override
    public Game getGame() {
        return game;
    }

    @Override
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleOnActivityResult(requestCode, resultCode, data);
        // Closes the host activity when the screen opened with request code 2000 returns result
        // 1000.
        if (requestCode == 2000 && resultCode == 1000) {
            getActivity().finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CircleCountEvent event) {
        // Ignored until the first load has set mCommunity; the event's count field is compared
        // with gId, and a match calls refreshDelayed, which waits 1000 ms.
        if (mCommunity == null) {
            return;
        }
        if (event.count == gId) {
            refreshDelayed();
        }
    }

    /**
     * Holds the fragment weakly so the header pager does not keep it alive; each scroll stops
     * early if the fragment or its activity is gone.
     */
    private static class HeaderScrollListener implements HeaderViewPager.OnScrollListener {

        private WeakReference<YXCircleFragment> fragmentRef;

        HeaderScrollListener(YXCircleFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onScroll(int currentY, int maxY) {

            YXCircleFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.getActivity() == null) {
                return;
            }
            // The fade runs over the header's bottom less the StatusBarUtil.a value and the title
            // bar height, and titleBar must be a HeadTitleBar for the casts below. Example: bottom
            // 600, value 72, title bar 144 gives 384; currentY 192 gives fraction 0.5, which hides
            // the title text and shows the head image.
            int alphaGradientHeight = fragment.headLayout.getBottom() - StatusBarUtil.a(AppContext.getInstance()) - fragment.titleBar.getHeight();
            //先处理顶部渐变UI刷新操作
            currentY = Math.max(0, currentY);
            if (currentY <= alphaGradientHeight) { //如果头图完全可见，并且在渐变区间
                float fraction = currentY * 1f / alphaGradientHeight;
                fragment.titleBarHelper.applyAlpha(fraction);
                if (fraction == 0) { //完全隐藏
                    fragment.titleBar.getTitleTv().setVisibility(View.GONE);
                    ((HeadTitleBar) fragment.titleBar).setHeadImageVisible(View.GONE);
                } else {
                    // The title text appears only at full opacity, when fraction is exactly 1.
                    fragment.titleBar.getTitleTv().setVisibility(fraction == 1 ? View.VISIBLE : View.GONE);
                    ((HeadTitleBar) fragment.titleBar).setHeadImageVisible(View.VISIBLE);
                }
            } else {
                // Past the fade range the bar stays fully opaque, with the title and head image
                // visible.
                fragment.titleBarHelper.applyAlpha(1.0f);
                fragment.titleBar.getTitleTv().setVisibility(View.VISIBLE);
                ((HeadTitleBar) fragment.titleBar).setHeadImageVisible(View.VISIBLE);
            }
        }
    }

}
