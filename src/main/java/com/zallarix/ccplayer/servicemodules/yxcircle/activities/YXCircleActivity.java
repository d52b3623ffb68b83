/*
 * Hosts a circle's home page in a YXCircleFragment for one game id. The start overloads put gId,
 * the splash flag and joinAgain into the intent, and getIntentData reads them back with defaults.
 * bindData first calls joinCircle when joinAgain is set, then adds the fragment. Activity results
 * go on to the fragment, and the root view is exposed through IGetRootView. When the page was
 * opened from the splash screen, closing it goes through SplashSwitchControlHelper instead of a
 * plain finish, and a back press is offered first to the video player.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.servicemodules.SplashSwitchControlHelper;
import com.zallarix.ccplayer.servicemodules.community.IGetRootView;
import com.zallarix.ccplayer.servicemodules.yxcircle.fragments.YXCircleFragment;
import com.zallarix.util.AppLogger;
import com.zallarix.widget.video.VideoPlayerStandard;
import com.gyf.barlibrary.ImmersionBar;
import com.jiajiu.yxdm.R;

/**
 * 圈子主页
 */
public class YXCircleActivity extends BaseActivity implements IGetRootView, SplashSwitchControlHelper.ActivityFinisher {

    private View rootView;
    private YXCircleFragment circleFragment;

    private boolean joinAgain = false;

    private int gId;// 游戏ID
    private int fromSplash;

    public static void start(Context context, int gId) {
        start(context, gId, 0);
    }

    public static void start(Context context, int gId, int isFromSplash) {
        start(context, gId, isFromSplash, false);
    }

    public static void start(Context context, int gId, int isFromSplash, boolean joinAgain) {
        Intent intent = new Intent(context, YXCircleActivity.class);
        intent.putExtra("gId", gId);
        intent.putExtra("isFromSplash", isFromSplash);
        intent.putExtra("joinAgain", joinAgain);
        context.startActivity(intent);

        // When launched from the splash screen with an Activity context, the launching activity is
        // closed after this one starts.
        if (isFromSplash > 0 && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        setupStatusBar();
    }

    protected void setupStatusBar() {
        // Status-bar styling runs only above KitKat. Any exception is caught and logged, so the
        // page still opens.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            try {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                ImmersionBar.with(this)
                        .statusBarDarkFont(true, 0.0f)
                        .a(0.0f)
                        .a();
            } catch (Exception e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack(getClassSimpleName(), e);
                }
            }
        }
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // Missing extras fall back to gId 0, no splash flag and no re-join.
        gId = intent.getIntExtra("gId", 0);
        fromSplash = intent.getIntExtra("isFromSplash", 0);
        joinAgain = intent.getBooleanExtra("joinAgain", false);
    }

    @Override
    protected void findView() {
        super.findView();
        rootView = findViewById(R.id.rootView);
    }

    @Override
    protected void bindData() {
        super.bindData();
        // The join request is made before the fragment is added.
        if (joinAgain) {
            joinCircle();
        }
        circleFragment = YXCircleFragment.newInstance(gId);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The fragment is placed in main_container of the activity_fragment layout.
        ft.add(R.id.main_container, circleFragment);
        ft.commit();
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    protected void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleOnActivityResult(requestCode, resultCode, data);
        // circleFragment is null until bindData has run.
        if (circleFragment != null) {
            circleFragment.handleOnActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        // Any positive splash flag sends closing through the splash helper.
        finish(fromSplash > 0);
    }

    @Override
    public void finish(boolean fromSplash) {
        if (fromSplash) {
            // The helper moves on to the next activity instead of simply closing this one.
            SplashSwitchControlHelper.switchToNextActivityFromWeb(this, true);
        } else {
            super.finish();
        }
    }

    public void joinCircle() {
        // removeCircleMember is called with gId and 0, and the response goes to a YXCircleCallback
        // holding this activity.
        ApiRequests.removeCircleMember(this, gId, 0,
                new YXCircleCallback(this));
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs only when VideoPlayerStandard.backPress returns false.
        if (!VideoPlayerStandard.backPress()) {
            super.onBackPressed();
        }
    }
}
