package com.zallarix.ccplayer.servicemodules.yxcircle.fragments;

import android.os.Build;

import com.jaeger.library.StatusBarUtil;

/** Once the title bar is laid out, makes the header stick below it (and below the status bar). */
class HeaderLayoutRunnable implements Runnable {
    final YXCircleFragment fragment;

    HeaderLayoutRunnable(YXCircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Runs later from a post, when the fragment may already be detached.
        if (fragment.getActivity() == null) {
            return;
        }
        // On KitKat and older the offset is the title bar height alone. Newer versions add the
        // value from StatusBarUtil.a.
        fragment.mHeaderViewPager.setCutOffset(fragment.titleBar.getHeight()
                + (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT ? 0 : StatusBarUtil.a(fragment.getActivity())));
    }
}
