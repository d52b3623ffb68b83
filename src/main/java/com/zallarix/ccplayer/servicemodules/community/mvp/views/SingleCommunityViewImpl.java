/*
 * Shows a single community page on top of CommunityViewImpl, putting a
 * SingleCommunityTitleBarProxy in place as the title bar before the base onCreate runs. When
 * AppConstants.isTestServer() is true, the header pager's scroll decides whether the title and
 * head image show. In that mode a tap on the view with id text also asks the presenter to follow
 * the game, and this object receives the result through the IUpdateFollowGames callbacks.
 * Otherwise the title and head image are shown at once, and the tap opens a dialog whose button
 * opens a web page. A successful follow flips the game's follow flag, redraws the title and posts
 * an EBFollowGame event.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBFollowGame;
import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.ccplayer.servicemodules.community.mvp.IFollowGame;
import com.zallarix.ccplayer.servicemodules.me.activities.WebActivity;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.widget.headerViewPager.HeaderViewPager;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.SimpleResponse;

import okhttp3.Response;
import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * 单个社区界面实现
 */
public class SingleCommunityViewImpl extends CommunityViewImpl implements  IFollowGame.IUpdateFollowGames{


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so that mTitleBarProxy is not null if the base setup
        // reaches initTitleBarProxy or updateTitle.
        mTitleBarProxy = new SingleCommunityTitleBarProxy();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void findView(View rootView) {

        super.findView(rootView);
    }

    @Override
    protected void initTitleBarProxy(View rootView) {
        mTitleBarProxy.findViews(rootView,true);
    }

    @Override
    public void updateTitle(final BaseGame baseGame) {
        mTitleBarProxy.update(baseGame);
        // Works out the title and head image visibility again from the pager's current scroll, so
        // a redraw after a data change matches the scroll position. Outside test-server mode
        // updateTitleAndHeadImage does nothing.
        updateTitleAndHeadImage(mHeaderViewPager.getScrollY());
    }

    @Override
    public void setListener() {
        super.setListener();
        // Only test-server mode tracks scrolling. In the other mode the title and head image are
        // made visible once and left that way.
        if(AppConstants.isTestServer()) {
            mHeaderViewPager.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
                @Override
                public void onScroll(int currentY, int maxY) {
                    updateTitleAndHeadImage(currentY);
                }
            });

        } else {
            ((SingleCommunityTitleBarProxy)mTitleBarProxy).setTitleAndHeadImage(View.VISIBLE);
        }
    }


    /**
     * Shows the title and head image once the scroll reaches ScreenUtil.dipToPx(90.0F) pixels and
     * hides them below that. Both calls to this method check isTestServer, so in the other mode
     * they change nothing.
     */
    protected void updateTitleAndHeadImage(int currentY) {
        if(AppConstants.isTestServer()) {
            // A negative offset, such as -20, is clamped to 0 before the comparison, so it counts
            // as an unscrolled page.
            currentY = Math.max(0,currentY);
            if(currentY>= ScreenUtil.dipToPx(90.0F)) {
                ((SingleCommunityTitleBarProxy)mTitleBarProxy).setTitleAndHeadImage(View.VISIBLE);
            } else {
                ((SingleCommunityTitleBarProxy)mTitleBarProxy).setTitleAndHeadImage(View.GONE);
            }
        }

    }


    @Override
    public void handleOnClickListener(View v, Context context, Game game) {
        super.handleOnClickListener(v, context, game);
        // The base handler runs first for every click, and only the view with id text gets the
        // follow behaviour.
        if(v.getId() == R.id.text) {
            if(AppConstants.isTestServer()) {
                // The loading state stays on until a callback arrives. The fail path clears it
                // here, and the success path redraws the title through updateTitle.
                mTitleBarProxy.changeRightTvLoading(true);
                getPresenter().followGame(mBaseFragment,getGame(),this);
            }
            else {
                // The dialog needs the host fragment, and without one the tap does nothing in this
                // mode.
                if(null != mBaseFragment) {
                    mBaseFragment.showCommonDialog("下载游信，加入更多社区", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            WebActivity.open(getContext(),"http://download.example/");
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onUpdateFollowGameFail(SimpleResponse simpleResponse, Call call, Response response) {
        // Shows a toast only when a response object was passed in. The loading state is cleared
        // either way.
        if (simpleResponse != null) {
            ToastUtil.show(simpleResponse.getDesc());
        }
        mTitleBarProxy.changeRightTvLoading(false);

    }

    @Override
    public void onUpdateFollowGameSuccess(SimpleResponse simpleResponse, Call call, Response response) {
        Game game = getGame();

        // Flips the flag: 1 becomes 0, and any other value (such as 0) becomes 1.
        game.setHasFollow(game.getHasFollow() == 1 ? 0 : 1);
        updateTitle(game);
        // Lets EventBus subscribers pick up the game's new follow state.
        EventBus.getDefault().post(EBFollowGame.getInstance(game));
    }
}
