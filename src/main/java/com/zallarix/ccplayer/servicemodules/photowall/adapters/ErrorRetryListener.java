/*
 * Retry handler for the error view on the pager's trailing page. With network available it calls
 * the activity's loadMore and switches that page to its loading state; without network it only
 * shows a toast and leaves the views as they are.
 */
package com.zallarix.ccplayer.servicemodules.photowall.adapters;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.photowall.activities.PhotoWallDetailActivity;
import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

class ErrorRetryListener implements View.OnClickListener {

    final PhotoWallPagerAdapter pagerAdapter;

    final PhotoWallDetailActivity activity;

    ErrorRetryListener(PhotoWallPagerAdapter pagerAdapter , PhotoWallDetailActivity activity){
        this.pagerAdapter = pagerAdapter;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable()) {
            activity.loadMore();
            pagerAdapter.errorView.setVisibility(View.GONE);
            pagerAdapter.loadingContainer.setVisibility(View.VISIBLE);
            pagerAdapter.emptyView.setVisibility(View.GONE);
        } else {
            ToastUtil.show(activity, AppInfoUtil.getString2(R.string.net_error_tips));
        }
    }
}
