/*
 * Converts dp and sp sizes to pixels and reads the screen size, always from the system Resources'
 * DisplayMetrics rather than from a Context, so the results do not depend on any activity's
 * configuration. Only the status-bar height needs a Context.
 */
package com.zallarix.lib.showlargeimage.showimage;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class ScreenUtil {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static float dipToPxFloat(float dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics());
    }

    public static int dipToPx(float dip) {
        // Rounds to the nearest pixel: at density 1.5, 3dp gives 4.5 and returns 5, while
        // dipToPxTruncated below returns 4.
        return Math.round(dipToPxFloat(dip));
    }

    public static int dipToPxTruncated(float dip) {
        return (int) dipToPxFloat(dip);
    }

    /**
     * dpToPx, dp2px and dip2px are aliases that give the same rounded result as dipToPx.
     */
    public static int dpToPx(float dp) {
        return dipToPx(dp);
    }

    public static int dp2px(float dp) {
        return dipToPx(dp);
    }

    public static int dip2px(float dip) {
        return dipToPx(dip);
    }

    public static float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics());
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /**
     * The min and max helpers give the short and long screen sides, whatever the orientation.
     */
    public static int getMinScreenSize() {
        return Math.min(getScreenWidth(), getScreenHeight());
    }

    public static int getMaxScreenSize() {
        return Math.max(getScreenWidth(), getScreenHeight());
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimension by name; getIdentifier returns 0 when it is absent, and
        // the method then returns 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
