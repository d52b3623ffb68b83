package com.zallarix.widget.swipeback;

import android.app.Activity;

/**
 * Switches an activity's window to translucent, so the screen under it shows while it is swiped
 * away.
 */
public class SwipeBackUtils {

    public static void convertActivityToTranslucent(Activity activity) {
        // The boolean result, whether the switch took effect, is dropped.
        activity.setTranslucent(true);
    }
}
