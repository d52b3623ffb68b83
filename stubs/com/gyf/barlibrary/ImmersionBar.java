// Stand-in for ImmersionBar (com.gyf.barlibrary, not served by a registry): colours the status bar
// of an activity's (or a fragment's activity's) Window, lets content draw under it, and switches
// to dark status-bar icons. Members as the app calls them: a(x) is with(x); on the bar, a(int) is
// the colour, a(float) how much black is blended into it, a(boolean) / a(boolean, float) dark
// icons (the float is the black blended in where dark icons aren't supported), a() applies it.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {

    private final Window window;
    private int color = Color.TRANSPARENT;
    private float alpha = 0f;
    private boolean darkFont;
    private float darkFontAlpha;

    private ImmersionBar(Activity activity) {
        this.window = activity.getWindow();
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity());
    }

    public static ImmersionBar a(Activity activity) {
        return with(activity);
    }

    public static ImmersionBar a(Fragment fragment) {
        return with(fragment);
    }

    public ImmersionBar a(int statusBarColor) {
        this.color = statusBarColor;
        return this;
    }

    /** Share of black over the colour; callers give it as 0..1 or as 0..255. */
    public ImmersionBar a(float statusBarAlpha) {
        this.alpha = statusBarAlpha > 1f ? statusBarAlpha / 255f : statusBarAlpha;
        return this;
    }

    public ImmersionBar a(boolean isDarkFont) {
        return a(isDarkFont, 0f);
    }

    public ImmersionBar a(boolean isDarkFont, float statusAlpha) {
        this.darkFont = isDarkFont;
        this.darkFontAlpha = statusAlpha;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        return a(isDarkFont, statusAlpha);
    }

    /** Ends the bar of a closing activity (b() is destroy()); this stand-in keeps no state to free. */
    public void b() {
    }

    /** Applies the settings to the Window. */
    public void a() {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        float black = alpha;
        boolean lightIcons = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        if (darkFont) {
            if (lightIcons) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                black = darkFontAlpha;
            }
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(flags);
        // No version check here, so this needs API 21; ImmersionBar itself checks the version
        // first.
        window.setStatusBarColor(ColorUtils.blendARGB(color, Color.BLACK, black));
    }
}
