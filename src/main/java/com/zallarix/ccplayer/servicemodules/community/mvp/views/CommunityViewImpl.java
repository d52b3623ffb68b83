package com.zallarix.ccplayer.servicemodules.community.mvp.views;

import android.content.Context;
import android.view.View;

import com.zallarix.ccplayer.push.PushNews;
import com.zallarix.ccplayer.servicemodules.RedPoint;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBPostBarMsgRead;
import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.ccplayer.servicemodules.community.models.Community;
import com.zallarix.ccplayer.servicemodules.community.models.CommunityGameLists;
import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.ccplayer.servicemodules.community.mvp.IFollowGame;
import com.zallarix.ccplayer.servicemodules.community.mvp.presenters.IManagerPresenter;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshBase;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * Community tab view that adds a title bar proxy and a send-post button proxy on top of the game
 * fragment view, and keeps the title bar's unread post-bar badge in step with push and read
 * events.
 */
public class CommunityViewImpl extends GameFragmentNewViewImpl {
    protected CommunityTitleBarProxy mTitleBarProxy = new CommunityTitleBarProxy();

    CommunityViewImpl() {
        this.mSendPostViewProxy = new SendPostViewProxy();
    }

    @Override
    public void findView(View view) {
        initTitleBarProxy(view);
        mSendPostViewProxy.attach(this, false);
        mSendPostViewProxy.findView(view);
        mSendPostViewProxy.setListener();
        mSendPostViewProxy.setPostBtnTopMargin(false);
        super.findView(view);
    }

    protected void initTitleBarProxy(View view) {
        mTitleBarProxy.findViews(view, false);
    }


    @Override
    public void bindData() {
        // The base binding runs first so mBaseFragment and the shared fields are set before the
        // title bar reads them.
        super.bindData();
        mTitleBarProxy.bindData(mBaseFragment);
    }

    @Override
    public void setListener() {
        super.setListener();
        mTitleBarProxy.setListener(mBaseFragment, mShowTitleBarLeftImage);
    }

    @Override
    public void handleOnClickListener(View view, Context context, Game game) {
        mTitleBarProxy.handleOnClickListener(view, context, game);
        mGameHeadViewProxy.handleOnClickListener(view);
    }


    @Override
    protected void handleSetOnPullEventListener(PullToRefreshBase.State state) {
        super.handleSetOnPullEventListener(state);
        if (state == PullToRefreshBase.State.RESET) {
            mTitleBarProxy.hideBottomLine();
            mGameHeadViewProxy.updateDividerLineVisible(View.GONE);
        } else {
            mTitleBarProxy.showBottomLine();
            mGameHeadViewProxy.updateDividerLineVisible(View.VISIBLE);
        }

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PushNews news) {
        // Only the listed push actions carry a post-bar unread count; any other action leaves the
        // badge as it is.
        switch (news.action) {
            case 0:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 27:
            case 28:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 91:
                mTitleBarProxy.setUnreadPostBarMsgCount(news.getUnreadTiebaMsgCount());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBPostBarMsgRead msgRead) {
        // Read events that arrive before a community has loaded are dropped, so the badge is never
        // set on an empty view.
        if (mCommunity == null) return;

        if (msgRead.isRead()) {
            mTitleBarProxy.setUnreadPostBarMsgCount(msgRead.getCount());
        }
    }

    @Override
    public RedPoint handleRedPoint() {
        RedPoint redPoint = new RedPoint();
        // Display mode 1 means the title bar's red dot is visible, 0 means it is hidden or gone.
        redPoint.setDisplayMode(mTitleBarProxy.getRedPointViewVisibility() == View.VISIBLE ? 1 : 0);
        return redPoint;
    }

    void updateGameTabBar(BaseGame selectedGame, boolean update) {
        mTitleBarProxy.updateTitleBar(selectedGame, update);
    }

    public void changeArrowView(boolean upward) {
        mTitleBarProxy.changeArrowView(upward);
    }

    void setArchView(IFollowGame.IFollowGameView<CommunityGameLists, IManagerPresenter> view) {
        view.setArchView(mTitleBarProxy.getTitleBar());
    }

    @Override
    public void handleRefreshSuccess(Community community) {
        super.handleRefreshSuccess(community);
        // While the game's creation is under audit the post button is hidden; community.getGame()
        // must not be null here.
        mSendPostViewProxy.updatePostViewVisible(community.getGame().isCreateAuditing() ? View.GONE : View.VISIBLE);
    }
}
