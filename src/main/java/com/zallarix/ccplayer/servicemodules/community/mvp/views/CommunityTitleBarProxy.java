package com.zallarix.ccplayer.servicemodules.community.mvp.views;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.BaseFragment;
import com.zallarix.ccplayer.servicemodules.RedPoint;
import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.ccplayer.servicemodules.community.mvp.GlobalGame;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.search.views.SearchActivity;
import com.zallarix.ccplayer.servicemodules.session.activities.MessageCenterActivity;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.TintUtils;
import com.zallarix.widget.HeadTitleBar;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.tint.TintImageView;
import com.zallarix.widget.util.ViewLayoutUtil;
import com.jiajiu.yxdm.R;

/**
 * 项目顶部处理工具类
 */
public class CommunityTitleBarProxy {
    /**
     * Wraps the head title bar: game title and icon, message-center entry with unread badge, and
     * search.
     */
    protected HeadTitleBar titleBarView;
    protected View titleBarDivider;
    protected View searchView;
    protected TextView titleTv;
    protected TextView redNumTv;// 消息提醒View，如果没有未读消息，不显示
    protected View topMessageView;// 消息中心

    protected TintImageView searchImageView;

    public CommunityTitleBarProxy() {

    }


    /**
     * 初始化titleBar上各个值
     * 
     * @param parent
     */
    public void findViews(View parent, boolean isHindLeft) {
        titleBarView = (HeadTitleBar) parent.findViewById(R.id.titleBar);
        titleBarView.setViewTypes(TitleBar.TitleBarViewType.LEFT_ONE_IMAGE,
                TitleBar.TitleBarViewType.RIGHT_THREE_PICS);
        titleTv = (TextView) titleBarView.findViewById(R.id.title_tv);
        redNumTv = (TextView) titleBarView.findViewById(R.id.id_titleBar_right_iv3);
        topMessageView = titleBarView.findViewById(R.id.id_titleBar_right_iv1);
        titleBarDivider = titleBarView.findViewById(R.id.id_titleBar_bottom_line);
        searchImageView = (TintImageView) parent.findViewById(R.id.id_titleBar_right_image2);
        TintUtils.setImageTint(AppContext.getInstance(), searchImageView, R.drawable.top_icon_search,
                AppConfigManager.getInstance().getTitleBarIconColor(), null, null, AppInfoUtil.getColor(R.color.text_grey));
        TintImageView imageView1 = (TintImageView) parent.findViewById(R.id.id_titleBar_right_tv1_iv);
        TintUtils.setImageTint(AppContext.getInstance(), imageView1, R.drawable.top_icon_remind,
                AppConfigManager.getInstance().getTitleBarIconColor(), null, null, AppInfoUtil.getColor(R.color.text_grey));
        titleBarView.setBackgroundColor(AppConfigManager.getInstance().getNavigationBgColor());
        searchView = parent.findViewById(R.id.id_titleBar_right_iv2);
        // The tap area is 62dp wide and as tall as the bar, with a 20dp icon and 16dp padding;
        // search is 46dp wide with 8dp padding.
        int imageWidth = ScreenUtil.dipToPx(62);
        int imageHeight = (int) AppContext.getInstance().getResources().getDimension(R.dimen.title_bar_height);
        int iconHeight = ScreenUtil.dipToPx(20);
        ViewLayoutUtil.setViewSize(AppContext.getInstance(), imageView1, imageWidth, imageHeight, ScreenUtil.dipToPx(16),
                iconHeight);
        ViewLayoutUtil.setViewSize(AppContext.getInstance(), searchImageView, ScreenUtil.dipToPx(46), imageHeight,
                ScreenUtil.dipToPx(8), iconHeight);
        BaseGame baseGame = GlobalGame.getInstance().getSelectedGame();
        titleBarView.setLeftImageVisible(View.GONE);
        // The title is filled from the globally selected game before the listeners are attached.
        update(baseGame);
        // When isHindLeft is true the left view is never initialised, so the left-button click
        // from setListener has no visible target.
        if (!isHindLeft)
            titleBarView.initLeftView();

    }

    /**
     * 设置titleBar监听事件
     *
     * @param clickListener
     */
    public void setListener(View.OnClickListener clickListener, boolean isGameTab) {
        titleBarView.setLeftButtonClickListener(clickListener);
        
        topMessageView.setOnClickListener(clickListener);
        searchView.setOnClickListener(clickListener);
        titleBarView.setOnHeadIvClickListener(clickListener);
    }

    public void bindData(BaseFragment baseFragment) {
        setUnreadPostBarMsgCount(RedPoint.getAllRedPointCount());
    }

    public void handleOnClickListener(View view, Context context, Game game) {
        switch (view.getId()) {
            // The left view closes the host only when the context is an Activity; other contexts
            // ignore the tap.
            case R.id.id_titleBar_left_view:
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
                break;
            case R.id.id_titleBar_right_iv1:
                switchToMyMessageActivity(context);
                break;
            case R.id.id_titleBar_right_iv2:
                // The search tab key "tiezi" is passed unchanged; game must not be null for this
                // branch.
                SearchActivity.start(context, game.getGId(), "tiezi");
                break;
            default:
                break;
        }
    }

    /**
     * 修改分割线的可视度
     * 0为可见 8为不可见
     *
     * @param visible void
     */
    void updateDividerLineVisible(int visible) {
        titleBarDivider.setVisibility(visible);
    }

    /**
     * 获得红点的可见性
     *
     * @return int
     */
    public int getRedPointViewVisibility() {
        // Reports GONE when the views were never found, so callers need not null-check.
        return redNumTv == null ? View.GONE : redNumTv.getVisibility();
    }

    /**
     * 切换到消息中心页面
     */
    public void switchToMyMessageActivity(Context context) {
        MessageCenterActivity.start(context);
    }

    /**
     * 刷新未读消息数目
     */
    public void setUnreadPostBarMsgCount(int count) {
        // Safe to call before findViews, which is the only place redNumTv is set.
        if (redNumTv == null) {
            return;
        }
        if (count == 0) {
            redNumTv.setVisibility(View.GONE);
        } else {
            redNumTv.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = redNumTv.getLayoutParams();
            // Counts above 99 show "99+" in a wider 26x17dp badge; 1..99 use a 17x17dp square.
            // Negative counts take the else branch and are shown as they are.
            if (count > 99) {
                layoutParams.width = ScreenUtil.dipToPx(26);
                layoutParams.height = ScreenUtil.dipToPx(17);
                redNumTv.setText("99+");
            } else {
                layoutParams.width = ScreenUtil.dipToPx(17);
                layoutParams.height = ScreenUtil.dipToPx(17);
                redNumTv.setText("" + count);
            }
        }
    }

    public void changeArrowView(boolean down) {
        titleBarView.setArrowExpanded(down);
    }

    /**
     *
     * @param baseGame
     * @param isShowRedNum 红点
     */
    public void updateTitleBar(BaseGame baseGame, boolean isShowRedNum) {
        // The head image here uses getPicUrl, while update uses getGIconPicUrl; the two set
        // different images.
        titleBarView.setHeadImg(baseGame.getPicUrl());
        titleBarView.setTitle(baseGame.getGName());
        if (isShowRedNum) {
            // Throws a NullPointerException if called before findViews.
            redNumTv.setVisibility(View.VISIBLE);
        } else {
            redNumTv.setVisibility(View.GONE);
        }
    }

    public View getTitleBar() {
        return titleBarView;
    }

    public void hideBottomLine() {
        titleBarView.hideBottomLine();
    }

    public void showBottomLine() {
        titleBarView.showBottomLine();
    }

    public void setRightTvText(String str) {

    }

    public void changeRightTvLoading(boolean show) {

    }

    public void update(BaseGame baseGame) {
        titleBarView.setTitle(baseGame.getGName());
        titleBarView.setHeadImg(baseGame.getGIconPicUrl());
    }
}
