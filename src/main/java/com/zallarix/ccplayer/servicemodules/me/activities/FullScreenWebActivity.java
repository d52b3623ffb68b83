/*
 * A WebActivity variant with a transparent window, a hidden title bar and no transition
 * animations, opened through a chain of open overloads. Each shorter overload fills in defaults
 * (empty title, isFromSplash 0, timer clearing and URL-loading override on, share and
 * keepSplashPage off) and delegates to the eight-argument version. That version drops empty URLs
 * and routes splash launches of third-party schemes to SplashSwitchControlHelper. It then lets
 * LinkClickableSpan handle the link if it can, and only otherwise starts this activity with the
 * options as extras.
 */
package com.zallarix.ccplayer.servicemodules.me.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zallarix.ccplayer.servicemodules.SplashSwitchControlHelper;
import com.zallarix.util.AppLogger;
import com.zallarix.util.LinkClickableSpan;
import com.gyf.barlibrary.ImmersionBar;

public class FullScreenWebActivity extends WebActivity {
    public static void open(Context context, String url) {
        open(context, url, "");
    }

    public static void open(Context context, String url, String title) {
        open(context, url, title, 0);
    }

    public static void open(Context context, String url, String title, int isFromSplash) {
        open(context, url, title, isFromSplash, true, true);
    }

    public static void open(final Context context, String url, final String title,
                             final int isFromSplash, final boolean clearWebviewTimers, final boolean clickShouldOverrideUrlLoading) {
        open(context, url, title, isFromSplash, clearWebviewTimers, clickShouldOverrideUrlLoading, false);
    }

    public static void open(final Context context, String url, final String title,
                             final int isFromSplash, final boolean clearWebviewTimers, final boolean clickShouldOverrideUrlLoading, boolean share) {
        open(context, url, title, isFromSplash, clearWebviewTimers, clickShouldOverrideUrlLoading, share, false);
    }

    public static void open(final Context context, String url, final String title,
                             final int isFromSplash, final boolean clearWebviewTimers, final boolean clickShouldOverrideUrlLoading, boolean share, boolean keepSplashPage) {
        // Null or empty URLs return at once and nothing is opened.
        if(TextUtils.isEmpty(url)){
            return;
        }
        // For a splash launch whose URL isThirdPartyScheme accepts, SplashSwitchControlHelper
        // takes over, and this activity is never started.
        if(isFromSplash > 0 && isThirdPartyScheme(url)){
            SplashSwitchControlHelper.switchToNextActivity2(context, url, false);
            return;
        }
        // A true result means LinkClickableSpan handled the link itself, so no web page is opened
        // here.
        if (!LinkClickableSpan.handleLinkWithPosition(context, url, isFromSplash, keepSplashPage)) {
            Intent intent = new Intent(context, FullScreenWebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("isFromSplash", isFromSplash);
            intent.putExtra("clearTimers", clearWebviewTimers);
            intent.putExtra("shouldOverrideUrlLoading", clickShouldOverrideUrlLoading);
            intent.putExtra("share", share);
            context.startActivity(intent);
            // For a splash launch, context is cast to Activity and finished, so such callers must
            // pass an Activity; for example, open(splash, url, "", 1) starts the page and closes
            // the splash.
            if(isFromSplash > 0){
                ((Activity)context).finish();
            }
            if(context instanceof Activity) {
                ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }
    }

    /**
     * Both transitions use no animation, so the page appears and leaves without a visible slide.
     */
    @Override
    public void openAnim() {
        overridePendingTransition(0, 0);
    }

    @Override
    public void backAnim() {
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A transparent window background lets what lies behind show through wherever the page
        // draws nothing.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        // Runs only above KitKat. Any exception from setting the flags or the ImmersionBar calls
        // is logged when logging is enabled and otherwise ignored, so the page still opens.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
            try {
                int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                getWindow().getDecorView().setSystemUiVisibility(flag);
                ImmersionBar.a(this).a(true, 0.0f).a(0.0f).a();
            } catch (Exception e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack(getClassSimpleName(), e);
                }
            }
        }
    }

    @Override
    protected void setActivityBackground() {

    }

    @Override
    protected void findView() {
        super.findView();
        // The title bar is hidden so the web content fills the screen.
        mTitleBar.setVisibility(View.GONE);
    }
}
