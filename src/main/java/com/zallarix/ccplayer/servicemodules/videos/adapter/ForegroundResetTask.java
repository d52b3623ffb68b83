/*
 * Runnable that InTurnPlayAdapter posts to lift the dim foreground from a row's video container
 * and its bottom bar.
 */
package com.zallarix.ccplayer.servicemodules.videos.adapter;

import android.widget.FrameLayout;

//清除两个布局的前景遮罩并标记为"1"
class ForegroundResetTask implements Runnable {
    final InTurnPlayAdapter adapter;
    final FrameLayout videoContainerLayout;
    final FrameLayout bottomLayout;

    ForegroundResetTask(InTurnPlayAdapter inTurnPlayAdapter, FrameLayout frameLayout, FrameLayout frameLayout2) {
        this.adapter = inTurnPlayAdapter;
        this.videoContainerLayout = frameLayout;
        this.bottomLayout = frameLayout2;
    }

    @Override
    public void run() {
        // Alpha 0 hides the ColorDrawable foregrounds the adapter set. Tag "1" then makes
        // CoverClickListener play the video rather than scroll.
        this.videoContainerLayout.getForeground().setAlpha(0);
        this.videoContainerLayout.setTag("1");
        this.bottomLayout.getForeground().setAlpha(0);
        this.bottomLayout.setTag("1");
    }
}
