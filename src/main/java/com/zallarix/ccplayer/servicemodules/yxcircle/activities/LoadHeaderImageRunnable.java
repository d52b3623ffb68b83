/*
 * Renders the circle header image into the zoom view as a blurred, dimmed backdrop. It captures
 * invisibleCircleHeadIv, blurs it with radius 12 under a half-transparent dark tint and writes it
 * into zoomIv, scaled so the source fits the target. It reads measured sizes, so it has to run
 * after both views are measured.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import android.graphics.Color;

import com.zallarix.util.AppLogger;
import com.zallarix.util.blur.BlurBuilder;

class LoadHeaderImageRunnable implements Runnable {

    final YXCircleInfoActivity activity;
    final boolean blur;

    LoadHeaderImageRunnable(YXCircleInfoActivity activity, boolean blur) {
        this.activity = activity;
        this.blur = blur;
    }

    @Override
    public void run() {
        // Example: zoomIv 1080x600 and a 200x200 source give ratios 5.4 and 3.0, and the smaller,
        // 3.0, is used.
        float scale1 = 1.0f * activity.zoomIv.getMeasuredWidth()
                / activity.invisibleCircleHeadIv.getMeasuredWidth();
        float scale2 = 1.0f * activity.zoomIv.getMeasuredHeight()
                / activity.invisibleCircleHeadIv.getMeasuredHeight();
        // the smaller of the two ratios
        float scale = scale1 < scale2 ? scale1 : scale2;

        try {
            // The flag only picks asynchronous rendering; the blur settings are the same in both
            // branches.
            if (blur) {
                BlurBuilder.with(activity.getContext()).radius(12).scale(scale)
                        .color(Color.argb(0x7F, 3, 3, 3)).async()
                        .capture(activity.invisibleCircleHeadIv).into(activity.zoomIv);
            } else {
                BlurBuilder.with(activity.getContext()).radius(12).scale(scale)
                        .color(Color.argb(0x7F, 3, 3, 3))
                        .capture(activity.invisibleCircleHeadIv).into(activity.zoomIv);
            }
        }
        catch (Throwable e) {
            // Any error from the blur is caught here and logged only when logging is on, so it
            // never reaches the caller.
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }
    }
}
