package com.zallarix.ccplayer.servicemodules.community.mvp.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.ccplayer.servicemodules.community.models.CommunityGameLists;
import com.zallarix.ccplayer.servicemodules.community.mvp.IFollowGame;
import com.zallarix.ccplayer.servicemodules.community.mvp.presenters.IManagerPresenter;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.jiajiu.yxdm.R;

/**
 * Followed-game picker shown as a full-screen popup below the title bar, with the list itself
 * managed by DragSortListViewProxy.
 */
public class FollowGameDragListViewImpl implements IFollowGame.IFollowGameView<CommunityGameLists, IManagerPresenter> {
    private View mArchView;
    DragSortListViewProxy mProxy = new DragSortListViewProxy();
    private IHome mBaseActivity;
    private View mLayout;
    private IManagerPresenter mPresenter;
    boolean mIsUpdateSelectedGame;
    PopupWindow mOperatePopupWindow;
    private CommunityGameLists mCommunityGameLists;

    @Override
    public void create() {
        // Needs attach() first, since getContext goes through the home view.
        mLayout = View.inflate(getContext(), R.layout.community_list_view_window, null);
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOperatePopupWindow.dismiss();
            }
        });

        mProxy.findViews(mLayout);
    }

    @Override
    public void findViews(View view) {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void setArchView(View view) {
        mArchView = view;
    }

    @Override
    public void onDestroy() {
        mArchView = null;
    }


    @Override
    public Context getContext() {
        return mBaseActivity.getContext();
    }

    @Override
    public void setIsUpdateSelectedGame(boolean isUpdateSelectedGame) {
        mIsUpdateSelectedGame = isUpdateSelectedGame;
    }

    @Override
    public void onGetDataSuccess(CommunityGameLists gameLists, boolean isRefresh, int cacheType) {

    }

    @Override
    public void onGetDataSuccess(CommunityGameLists gameLists, boolean isRefresh) {
        mCommunityGameLists = gameLists;
        mProxy.onGetDataSuccess(gameLists, isRefresh, mIsUpdateSelectedGame);
    }

    @Override
    public void onGetDataFail(String reason, CommunityGameLists gameLists, boolean isRefresh) {

    }

    @Override
    public IManagerPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void setPresenter(IManagerPresenter presenter) {
        mPresenter = presenter;
        mProxy.setPresenter(mPresenter);
    }

    @Override
    public void openGamesView() {
        showPopupWindow(mArchView);
    }


    @Override
    public void doCloseGamesView(BaseGame selectedGame) {
        mOperatePopupWindow.dismiss();

    }

    @Override
    public View getGamesView() {
        return mProxy.getView();
    }

    @Override
    public void attach(IHome homeView) {
        mBaseActivity = homeView;
        mProxy.attach(mBaseActivity, this);
    }

    private void showPopupWindow(final View view) {
        // Nothing is shown until setArchView has given an anchor; onDestroy clears it again.
        if (view == null) {
            return;
        }
        if (mOperatePopupWindow == null) {
            mOperatePopupWindow = new PopupWindow(mLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mOperatePopupWindow.setAnimationStyle(R.style.sift_animstyle);
            mOperatePopupWindow.setOutsideTouchable(true);
            // A background drawable is set so outside touches and back presses can dismiss the
            // popup.
            mOperatePopupWindow.setBackgroundDrawable(new ColorDrawable());
            mOperatePopupWindow.setFocusable(true);
            mOperatePopupWindow.setTouchable(true);
            mOperatePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mProxy.closeView(mIsUpdateSelectedGame);
                }
            });
            mOperatePopupWindow.setIgnoreCheekPress();
        }

        int sdkVersion = Build.VERSION.SDK_INT;
        // API 24+: show at the anchor's bottom edge; on API 25 also limit the height to the space
        // below it
        if (sdkVersion >= Build.VERSION_CODES.N) { // API 24+: show at the anchor's bottom edge; on API 25 also limit the height to the space below it
            final int[] location = new int[2];
            view.getLocationOnScreen(location);

            // y is the anchor's bottom edge on screen, e.g. top 100 plus height 48 gives 148.
            int y = location[1] + view.getHeight();
            if (sdkVersion == Build.VERSION_CODES.N_MR1) {
                mOperatePopupWindow.setHeight(ScreenUtil.getMaxScreenSize() - y);
            }
            mOperatePopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, y);

        } else {
            mOperatePopupWindow.showAsDropDown(view);
        }
        // Fetches when the selected game should update or when no list has loaded yet; otherwise
        // the cached list is shown as is.
        if ((!mIsUpdateSelectedGame && mCommunityGameLists == null) || mIsUpdateSelectedGame) {
            mPresenter.getFollowGames(mBaseActivity.getOkGoTag(), 1, false);

        }

    }

    @Override
    public void updateSelectedGame(BaseGame game) {
        mProxy.updateSelectGame(game);
    }

    @Override
    public Object getOkGoTag() {
        return mBaseActivity.getOkGoTag();
    }

    @Override
    public BaseGame getSelectedGame() {
        return null;
    }
}
