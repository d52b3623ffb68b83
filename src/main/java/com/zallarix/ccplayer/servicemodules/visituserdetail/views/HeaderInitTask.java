/*
 * Prepares the header once the title bar is laid out: hides the title, clears the bar background
 * and bottom line, and tells the header pager where to stop scrolling.
 */
package com.zallarix.ccplayer.servicemodules.visituserdetail.views;

import android.os.Build;

import com.zallarix.widget.headerViewPager.HeaderViewPager;
import com.jaeger.library.StatusBarUtil;
import com.jiajiu.yxdm.R;

class HeaderInitTask implements Runnable {
    final NewVisitUserFragment fragment;

    HeaderInitTask(NewVisitUserFragment visitUserFragment) {
        this.fragment = visitUserFragment;
    }

    @Override
    public void run() {
        this.fragment.mTitleBar.getTitleView().setAlpha(0.0f);
        this.fragment.mTitleBar.setBackgroundResource(R.color.transparent);
        this.fragment.mTitleBar.hideBottomLine();
        HeaderViewPager headerViewPager = this.fragment.headerPager;
        // Read here because the task runs from a post on the title bar, after layout; for example,
        // a 144 px bar plus a 72 px status bar gives a cut offset of 216.
        int height = this.fragment.mTitleBar.getHeight();
        // the header stops scrolling below the title bar (and the status bar where it is translucent)
        headerViewPager.setCutOffset((Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT ? 0 : StatusBarUtil.getStatusBarHeight(this.fragment.getActivity())) + height);
    }
}
