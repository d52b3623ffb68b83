// Stand-in for StatusBarUtil (com.jaeger.library, not served by a registry): the status bar's
// height, and a status-bar colour darkened by a black overlay of statusBarAlpha (0..255). Members
// as the app calls them: a(Context) is the height, a(...)/b(...) colour the bar of an activity.
package com.jaeger.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static int a(Context context) {
        return getStatusBarHeight(context);
    }

    /** Colours the bar, content stays below it. */
    public static void a(Activity activity, int color, int statusBarAlpha) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Unlike StatusBarUtil, no version check here, so this needs API 21.
        window.setStatusBarColor(darken(color, statusBarAlpha));
    }

    /** Colours the bar and clears any layout flags that let content draw under it. */
    public static void b(Activity activity, int color, int statusBarAlpha) {
        a(activity, color, statusBarAlpha);
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                & ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE));
    }

    static int darken(int color, int alpha) {
        float keep = 1 - alpha / 255f;
        return Color.argb(255, (int) (Color.red(color) * keep + 0.5), (int) (Color.green(color) * keep + 0.5),
                (int) (Color.blue(color) * keep + 0.5));
    }
}
