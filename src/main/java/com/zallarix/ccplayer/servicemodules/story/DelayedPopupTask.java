/*
 * When run, shows a media tip anchored to the third child of the owning listener's layout
 * footFuncLayout.
 */
package com.zallarix.ccplayer.servicemodules.story;

import com.zallarix.util.ProcessCleaner;

class DelayedPopupTask implements Runnable {

    final LayoutClickListener owner;

    DelayedPopupTask(LayoutClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ProcessCleaner.showMediaTip(owner.layout.getContext(), owner.layout.footFuncLayout.getChildAt(2));
    }
}
