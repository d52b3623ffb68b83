/*
 * Posted from PersonalBadgeFragment.bindData, so it runs later, once the bar height has been
 * measured. It makes the title bar transparent without its bottom line. It then sets the header
 * pager's cut-off to the bar height, plus the status bar height on versions above KitKat.
 */
package com.zallarix.ccplayer.servicemodules.badge.fragments;

import android.os.Build;

import com.jaeger.library.StatusBarUtil;
import com.jiajiu.yxdm.R;

class InitTitleBarTask implements Runnable {
    final PersonalBadgeFragment fragment;

    InitTitleBarTask(PersonalBadgeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.mTitleBar.setBackgroundResource(R.color.transparent);
        fragment.mTitleBar.hideBottomLine();
        fragment.headerPager.setCutOffset(fragment.mTitleBar.getHeight() + (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT ? 0 : StatusBarUtil.getStatusBarHeight(fragment.getActivity())));
    }
}
