/*
 * Runnable that toasts the outcome of a cache clear through the owner's listener's fragment,
 * quoting the size string unless it is exactly "0.00M", which gets a fixed message instead.
 */
package com.zallarix.ccplayer.servicemodules.setting.fragments;

import com.zallarix.widget.util.ToastUtil;

class CacheClearedNotifier implements Runnable {
    final String cacheSize;
    final ClearCacheRunnable owner;

    CacheClearedNotifier(ClearCacheRunnable owner, String cacheSize) {
        this.owner = owner;
        this.cacheSize = cacheSize;
    }

    @Override
    public void run() {
        // Nothing is shown once the fragment has no activity.
        if (this.owner.listener.fragment.getActivity() != null) {
            if (!"0.00M".equals(this.cacheSize)) {
                ToastUtil.showToast("\u5df2\u6e05\u9664" + this.cacheSize + "\u7f13\u5b58");
            } else {
                ToastUtil.showToast("\u7f13\u5b58\u5df2\u6e05\u9664\u5b8c\u6bd5");
            }
        }
    }
}
