/*
 * Drives a game circle page: a pull-to-zoom header shows the circle's cover, name and master above
 * the tab pager handled by GameFragmentNewViewImpl. findHeaderView looks up the header widgets,
 * bindData sets up the zoom behaviour, and setHeaderViewListener attaches the scroll, title-bar
 * and pull listeners. mGame is the shared state: updateHeaderUI replaces it from mCommunity, a
 * CircleGameEvent patches selected fields in place, and updateBodyUI and the info button read it.
 * A pull longer than 80 shows the progress bar and refreshes, and a matching CircleCountEvent
 * hides the bar one second later.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.app.TaskManager;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.TitleBarFragmentAlpha;
import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.ccplayer.servicemodules.yxcircle.events.CircleCountEvent;
import com.zallarix.ccplayer.servicemodules.yxcircle.events.CircleGameEvent;
import com.zallarix.ccplayer.servicemodules.yxcircle.activities.YXCircleInfoActivity;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.widget.HeadTitleBar;
import com.zallarix.widget.PagerSlidingTabStripViewPager;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.headerViewPager.HeaderViewPager;
import com.zallarix.widget.pullzoom.PullToZoomBase;
import com.zallarix.widget.pullzoom.PullToZoomCircleView;
import com.jaeger.library.StatusBarUtil;
import com.jiajiu.yxdm.R;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 游戏圈
 */
public class CircleViewImpl extends GameFragmentNewViewImpl {

    protected static final String TAG = "YXCircleFragment";

    protected View mZoomView;

    protected TitleBar mTitleBar;

    protected PullToZoomCircleView mPullToZoomCircleView;

    protected ImageView mHeadCoverIv;

    protected TextView mCircleNameTv;

    protected TextView mCircleMasterTv;

    protected View headLy;

    protected TitleBarFragmentAlpha mUpdateTitleBarHelper;

    private int gId;

    /**
     * Starts as an empty Game so the event handler and the info button can read it before
     * updateHeaderUI first assigns it.
     */
    protected Game mGame = new Game();

    protected ProgressBar mProgressBar;

    /**
     * Distance of the latest pull, written while zooming and read when the pull ends.
     */
    protected int mPullScrollValue;

    @Override
    protected void findHeaderView(View view) {
        mPullToZoomCircleView = view.findViewById(R.id.pullToZoomCircleView);
        headLy = mPullToZoomCircleView.findViewById(R.id.head_ly);
        mProgressBar = mPullToZoomCircleView.findViewById(R.id.progressbar);
        mHeadCoverIv = mPullToZoomCircleView.findViewById(R.id.iv_zoom);
        mCircleNameTv = mPullToZoomCircleView.findViewById(R.id.circle_name_tv);
        mCircleMasterTv = mPullToZoomCircleView.findViewById(R.id.circle_master_tv);
        // The layout must supply a HeaderViewPager as the pull root, or this cast throws
        // ClassCastException.
        mHeaderViewPager = (HeaderViewPager) mPullToZoomCircleView.getPullRootView();
        mHeaderViewPager.setOrientation(LinearLayout.VERTICAL);
        mZoomView = mPullToZoomCircleView.findViewById(R.id.zoom_view);
        mPagerSlidingTabStripViewPager = mPullToZoomCircleView.findViewById(R.id.tabViewPager);

        // The cast requires the progress bar's parent to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mProgressBar.getLayoutParams();
        // At KitKat and below the spinner sits 16dp from the top. Later versions add the status
        // bar height so the spinner clears the status bar.
        if(Build.VERSION.SDK_INT <=Build.VERSION_CODES.KITKAT){
            layoutParams.topMargin= ScreenUtil.dipToPx(16f);
            mProgressBar.setLayoutParams(layoutParams);
        }else{
            layoutParams.topMargin=ScreenUtil.getStatusBarHeight(getActivity())+ScreenUtil.dipToPx(16f);
            mProgressBar.setLayoutParams(layoutParams);
        }

    }

    @Override
    public void bindData() {
        mHeaderViewPager.setOrientation(LinearLayout.VERTICAL);
        mPullToZoomCircleView.setGravity(Gravity.TOP);
        // The head height comes from a dimension resource, truncated to whole pixels.
        mPullToZoomCircleView.setHeadHeight((int) getActivity().getResources().getDimension(R.dimen.hero_head_height));
        mPullToZoomCircleView.setZoomView(mZoomView);
        initTabViewPagerHelper();
    }

    @Override
    public void findView(View rootView) {
        super.findView(rootView);
    }

    @Override
    protected void setHeaderViewListener() {
        // The listener holds this view only weakly; see ScrollListener.
        ScrollListener scrollListener = new ScrollListener(this);

        mHeaderViewPager.setOnScrollListener(scrollListener);
        mTitleBar.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleLeftButtonOnClick();
            }
        });
        mTitleBar.setRightImageView1OnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View controlView) {
                handRightImageView1OnClick();
            }
        });
        mTitleBar.setRightImageView2OnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View controlView) {
                handRightImageView2OnClick();
            }
        });

        mPullToZoomCircleView.setOnPullZoomListener(new PullToZoomBase.OnPullZoomListener() {
            @Override
            public void onPullZooming(int newScrollValue) {
                // Math.abs makes the stored distance non-negative whatever sign the zoom view
                // reports.
                mPullScrollValue = Math.abs(newScrollValue);
            }

            @Override
            public void onPullZoomEnd() {
                // Only pulls longer than 80 refresh: a pull reported as -120 stores 120 and
                // refreshes, while 60 does nothing.
                if (mPullScrollValue > 80) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    onRefresh(mPullToGameHomeRefreshView);
                }
            }
        });
    }

    /**
     * Empty hook that subclasses can override.
     */
    protected void handRightImageView1OnClick() {
    }

    protected void handRightImageView2OnClick() {
        // Passes the current mGame, so the info screen sees any fields patched by CircleGameEvent.
        YXCircleInfoActivity.start25(getActivity(), mGame.getGId(), mGame);
    }

    protected void handleLeftButtonOnClick() {
        // getActivity returns null once the fragment is detached, so the click is then ignored.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.finish();
    }

    @Override
    public void updateHeaderUI() {
        // Replaces mGame with the community's game object; later events patch this new object.
        mGame = mCommunity.getGame();
        mTitleBar.setTitle(mGame.getGName());
        mCircleNameTv.setText(mGame.getGName());
        mCircleMasterTv.setText(mGame.getMasterName());
        // The header cover is requested at the smaller screen dimension by 200dp.
        ImageUrlBuilder.displayImage(mHeadCoverIv, mGame.getGIconPicUrl(), mGame.getGIcon(),
                R.drawable.found_cover_bg, ScreenUtil.getMinScreenSize(),
                ScreenUtil.dipToPx(200f));
    }

    @Override
    protected void updateBodyUI() {
        super.updateBodyUI();
        // When allowCreate is 1 everyone gets the post button; otherwise only the circle master
        // does.
        if (mGame.getAllowCreate() == 1) {
            mSendPostViewProxy.updatePostViewVisible(View.VISIBLE);
        } else {
            mSendPostViewProxy.updatePostViewVisible(mGame.isMaster() ? View.VISIBLE : View.GONE);
        }
    }




    /**
     * Static and holding a WeakReference, so the scroll listener does not keep the view alive.
     */
    private static class ScrollListener implements HeaderViewPager.OnScrollListener {

        private WeakReference<CircleViewImpl> ref;

        ScrollListener(CircleViewImpl view) {
            ref = new WeakReference<>(view);
        }

        @Override
        public void onScroll(int currentY, int maxY) {
            CircleViewImpl view = ref.get();
            // Skips work once the view has been collected or its fragment detached.
            if (view == null || view.getActivity() == null) {
                return;
            }
            // The fade distance is the header's bottom minus the status bar and title bar heights:
            // a bottom of 600, a status bar of 60 and a title bar of 140 give 400.
            int maxScrollheight = view.headLy.getBottom() - StatusBarUtil.a(AppContext.getInstance())
                    - view.mTitleBar.getHeight();
            // Negative offsets are clamped to 0, so the bar stays fully transparent.
            currentY = Math.max(0, currentY);
            if (currentY <= maxScrollheight) {
                // With a fade distance of 400, currentY 100 gives alpha 0.25, which shows the head
                // image and keeps the title hidden. At 400 the alpha is 1 and the title appears.
                float def = (currentY * 1f) / maxScrollheight;
                view.mUpdateTitleBarHelper.applyAlpha(def);
                // At zero the title and head image are both hidden. The cast requires mTitleBar to
                // be a HeadTitleBar.
                if (def == 0) {
                    view.mTitleBar.getTitleTv().setVisibility(View.GONE);
                    ((HeadTitleBar) view.mTitleBar).setHeadImageVisible(View.GONE);
                } else {
                    view.mTitleBar.getTitleTv().setVisibility(def == 1f ? View.VISIBLE : View.GONE);
                    ((HeadTitleBar) view.mTitleBar).setHeadImageVisible(View.VISIBLE);
                }
            } else {
                // Past the fade distance the bar stays fully opaque, with title and head image
                // shown.
                view.mUpdateTitleBarHelper.applyAlpha(1f);
                view.mTitleBar.getTitleTv().setVisibility(View.VISIBLE);
                ((HeadTitleBar) view.mTitleBar).setHeadImageVisible(View.VISIBLE);
            }
        }
    }

    protected void hideProgressBar() {
        // The spinner is hidden on the UI thread after a 1000 ms delay.
        TaskManager.runUIDelayed(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
            }
        }, 1000);
    }

    @Override
    protected void hidePage() {
        super.hidePage();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //6.0之前固定标题栏透明度
            if (mUpdateTitleBarHelper != null) {
                mUpdateTitleBarHelper.applyAlpha(0.6f);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CircleGameEvent circleGameEvent) {
        // A null event is ignored.
        if (circleGameEvent == null) {
            return;
        }
        Game game = circleGameEvent.getGame();
        // Only events for this circle's id apply. Audit state, detail and post count are always
        // copied; the rest depends on updateFlag.
        if (game.getGId() == mGame.getGId()) {
            mGame.setAuditState(game.getAuditState());
            mGame.setShowDetail(game.getShowDetail());
            mGame.setShowPostNum(game.getShowPostNum());
            // updateFlag is a bitmask: bit 0 is the name, 1 the icon, 2 the intro, 3 the price and
            // 4 allowCreate. A flag of 5 (binary 101) updates only the name and intro.
            if ((game.getUpdateFlag() & 1) > 0) {
                mGame.setGName(game.getGName());
                mCircleNameTv.setText(mGame.getGName());
                mTitleBar.setTitle(mGame.getGName());
            }
            if ((game.getUpdateFlag() & 2) > 0) {
                mGame.setGIcon(game.getGIcon());
                // The PicUrl is rebuilt from the new icon so getGIconPicUrl matches it. This
                // redraw requests a 160dp height.
                mGame.setPicUrl(new PicUrl(mGame.getGIcon()));
                ImageUrlBuilder.displayImage(mHeadCoverIv, mGame.getGIconPicUrl(), mGame.getGIcon(),
                        R.drawable.found_cover_bg, ScreenUtil.getMinScreenSize(),
                        ScreenUtil.dipToPx(160f));
            }
            if ((game.getUpdateFlag() & 1 << 2) > 0) {
                mGame.setGIntro(game.getGIntro());
            }
            if ((game.getUpdateFlag() & 1 << 3) > 0) {
                mGame.setPrice(game.getPrice());
            }
            if ((game.getUpdateFlag() & 1 << 4) > 0) {
                // The post button follows the new allowCreate only when updateBodyUI next runs.
                mGame.setAllowCreate(game.getAllowCreate());
            }
        }
    }

    @Override
    public boolean getIsYXCircle() {
        return true;
    }

    @Override
    public Game getGame() {
        return mGame;
    }

    @Override
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleOnActivityResult(requestCode, resultCode, data);
        // Request code 2000 with result code 1000 closes the host activity. Other results get only
        // the base handling.
        if (requestCode == 2000
                && resultCode == 1000) {
            getActivity().finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CircleCountEvent event) {
        // Events that arrive before the community is loaded are dropped.
        if (mCommunity == null) {
            return;
        }
        // The event's count carries the circle id of the list that finished loading. Only this
        // circle's id hides the spinner.
        if (event.count == mCommunity.getGId()) {
            hideProgressBar();
        }

    }
}
