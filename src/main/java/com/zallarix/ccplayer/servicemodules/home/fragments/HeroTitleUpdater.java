package com.zallarix.ccplayer.servicemodules.home.fragments;

import android.os.Build;

import com.jaeger.library.StatusBarUtil;
import com.jiajiu.yxdm.R;

/**
 * Makes the hero title bar transparent and offsets the hero view by its height.
 */
class HeroTitleUpdater implements Runnable {

    final HeroFragment host;

    HeroTitleUpdater(HeroFragment host) {
        this.host = host;
    }

    @Override
    public void run() {

        // Text alpha
        host.mTitleBar.getTitleView().setAlpha(0.f);
        // background
        host.mTitleBar.setBackgroundResource(R.color.transparent);

        host.mTitleBar.applyTransparentStyle();

        int cutOffset = host.mTitleBar.getHeight();
        // From Lollipop on, the status bar height is added on top of the title bar height.
        host.heroView.setCutOffset(cutOffset + (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT ? 0 : StatusBarUtil.a(host.getActivity())) );

    }
}
