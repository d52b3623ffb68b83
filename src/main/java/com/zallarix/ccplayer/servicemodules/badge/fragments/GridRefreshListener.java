/*
 * Handles a pull at the grid's end. With a stored cursor it asks BadgeGridFragment for the next
 * page. With an empty cursor it ends paging at once: it completes the indicator, shows the footer
 * for the signed-in account and disables pulling. Pulling down does nothing, since only pulling
 * from the end is enabled.
 */
package com.zallarix.ccplayer.servicemodules.badge.fragments;

import android.text.TextUtils;
import android.view.View;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshBase;
import com.zallarix.widget.GridViewWithHeaderAndFooter;

class GridRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter> {
    final BadgeGridFragment fragment;

    GridRefreshListener(BadgeGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> pullToRefreshBase) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> pullToRefreshBase) {
        if (TextUtils.isEmpty(fragment.orderKey)) {
            fragment.gridView.onRefreshComplete();
            if (fragment.userId == AppContext.getInstance().getAccountUid()) {
                fragment.footerView.setVisibility(View.VISIBLE);
            }
            fragment.gridView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            fragment.loadBadges(2, fragment.orderKey);
        }
    }
}
