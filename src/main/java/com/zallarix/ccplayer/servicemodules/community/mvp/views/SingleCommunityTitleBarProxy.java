/*
 * Title bar for a single-game community page, showing the selected game's name and icon with a
 * back image and a more image that opens the community info page. findViews must run before the
 * other methods, since it assigns titleBarView. setListener configures the bar on the view's
 * message queue, and handleOnClickListener routes the two clicks. Several parent callbacks have
 * empty bodies here and change nothing.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.views;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.BaseFragment;
import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.ccplayer.servicemodules.community.activities.CommunityInfoActivity;
import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.ccplayer.servicemodules.community.mvp.GlobalGame;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.TintUtils;
import com.zallarix.widget.HeadTitleBar;
import com.zallarix.widget.TitleBar;
import com.jiajiu.yxdm.R;

public class SingleCommunityTitleBarProxy extends CommunityTitleBarProxy {

    @Override
    public void findViews(View rootView, boolean isRemoveBackArrow) {
        titleBarView = (HeadTitleBar) rootView.findViewById(R.id.titleBar);
    }

    @Override
    public void setListener(final View.OnClickListener onClickListener, final boolean isShowTitleBarLeftImage) {
        // The setup is queued on the title bar instead of running at once, so the view is
        // configured on a later pass of its message queue.
        titleBarView.post(new Runnable() {
            @Override
            public void run() {
                titleBarView.setViewTypes(TitleBar.TitleBarViewType.LEFT_ONE_IMAGE, TitleBar.TitleBarViewType.RIGHT_ONE_IMAGE);
                titleBarView.setBackgroundColor(AppConfigManager.getInstance().getNavigationBgColor());
                titleBarView.setRightImage(R.drawable.top_icon_more);
                TintUtils.setImageTint(AppContext.getInstance(),titleBarView.getRightImage(),R.drawable.top_icon_more,AppInfoUtil.getColor(R.color.black),null,null,AppInfoUtil.getColor(R.color.text_grey));
                // The initial title comes from the globally selected game; a null game leaves it
                // blank.
                updateTitleBar(GlobalGame.getInstance().getSelectedGame(), false);
                if (!isShowTitleBarLeftImage){
                    titleBarView.hideLeftImage();
                }
                // Off the test server the more image is hidden and the title and game icon are
                // shown; on the test server the reverse applies.
                if (!AppConstants.isTestServer()) {
                    titleBarView.hideRightImage();
                    setTitleAndHeadImage(View.VISIBLE);
                } else {
                    setTitleAndHeadImage(View.GONE);
                }
                // The same listener receives both clicks, and handleOnClickListener tells them
                // apart by view id.
                titleBarView.setLeftButtonClickListener(onClickListener);
                titleBarView.setRightImageView1OnClickListener(onClickListener);
            }
        });
    }

    @Override
    public void bindData(BaseFragment fragment) {

    }

    public void setTitleAndHeadImage(int visible) {
        titleBarView.getTitleTv().setVisibility(visible);
        titleBarView.setHeadImageVisible(visible);
    }

    @Override
    public void handleOnClickListener(View v, Context context, Game game) {
        switch (v.getId()) {
            case R.id.id_titleBar_left_view:
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
                break;
            case R.id.id_titleBar_right_iv1:
                CommunityInfoActivity.startToMe(context, game.getGId(), game);
                break;
        }
    }

    @Override
    public int getRedPointViewVisibility() {
        // This page never shows a red point on its title bar.
        return View.GONE;
    }

    @Override
    public void setRightTvText(String text) {

    }

    @Override
    public void changeArrowView(boolean isCollapse) {

    }

    @Override
    public void changeRightTvLoading(boolean isLoading) {

    }

    @Override
    public void updateTitleBar(BaseGame game, boolean isChangeTag) {
        // A null game leaves the current title and icon unchanged.
        if (game != null) {
            titleBarView.setTitle(game.getGName());
            titleBarView.setGameHeadImg(game.getGIconPicUrl());
        }
    }

    @Override
    public void setUnreadPostBarMsgCount(int count) {

    }

    @Override
    public View getTitleBar() {
        return titleBarView;
    }

    @Override
    public void hideBottomLine() {
        titleBarView.hideBottomLine();
    }

    @Override
    public void showBottomLine() {
        titleBarView.showBottomLine();
    }
}
