package com.zallarix.lib.pullToRefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.zallarix.ccplayer.servicemodules.community.customviews.GameHomeView;
import com.zallarix.widget.headerViewPager.HeaderViewPager;

/**
 * Pull-to-refresh over the game home page ({@link GameHomeView}); the screen also starts and ends
 * the refresh look itself when it reloads.
 */
public class PullToGameHomeRefreshView extends PullToRefreshBase<GameHomeView> {

    public PullToGameHomeRefreshView(Context context) {
        super(context);
    }

    public PullToGameHomeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GameHomeView createRefreshableView(Context context, AttributeSet attrs) {
        GameHomeView view = new GameHomeView(context);
        return view;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A pull starts only when the pager is at scroll 0 and its child shows its top; otherwise
        // the drag scrolls the page.
        HeaderViewPager pager = refreshableView;
        return pager.getScrollY() == 0 && pager.isChildTop();
    }

    /** Shows the refreshing header, as when the user pulled. */
    public void startRefreshing() {
        // The guard keeps a running refresh from being set again, which would send another pull
        // event.
        if (!isRefreshing()) {
            // setRefreshing does not call the refresh listener; the caller loads the data itself.
            setRefreshing();
        }
    }

    public void onRefreshStart() {
        startRefreshing();
    }

    public void refreshComplete() {
        onRefreshComplete();
    }
}
