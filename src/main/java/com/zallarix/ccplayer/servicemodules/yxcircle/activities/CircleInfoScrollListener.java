/*
 * Fades the more-menu in as the scroll view moves. Alpha grows linearly with the scroll offset up
 * to zoomOffset, then stays fully opaque.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import com.zallarix.widget.pullzoom.ScrollViewEx;

class CircleInfoScrollListener implements ScrollViewEx.OnScrollChangedListener {

    final YXCircleInfoActivity activity;

    CircleInfoScrollListener(YXCircleInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(int y) {
        if (y <= activity.zoomOffset) {
            // Example with zoomOffset 300: y 150 gives alpha 0.5, y 0 gives 0, and any y over 300
            // takes the else branch at 1.
            float alpha = y * 1.0f / activity.zoomOffset;
            activity.moreMenu.applyAlpha(alpha);
        } else {
            activity.moreMenu.applyAlpha(1f);
        }
    }
}
