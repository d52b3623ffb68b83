/*
 * Pages through images being prepared for a post, where the user can remove images before leaving.
 * bindData turns on the base window's title bar and styles it as a half-transparent black bar with
 * delete and back buttons. Its title shows "position/count", and updateTitle refreshes it after
 * paging or removal. goBack toggles the bar with scale animations, and a back press hides a
 * visible bar before the animated exit. Every finish returns RESULT_OK with the removed indexes
 * under "position".
 */
package com.zallarix.ccplayer.servicemodules.browserimages;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zallarix.ccplayer.app.NetworkManager;
import com.zallarix.lib.showlargeimage.decode.ImageUtils;
import com.zallarix.lib.showlargeimage.showimage.OnImageInfo;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.lib.showlargeimage.showimage.ShowImageWindowActivity;
import com.zallarix.widget.TitleBar;
import com.jaeger.library.StatusBarUtil;
import com.jiajiu.yxdm.R;

/**
 * 浏览发布动态大图
 */
public class BrowserPublishLargeImagesActivity extends ShowImageWindowActivity {

    protected TitleBar titleBar;

    /**
     * Both animations are loaded by loadAnimations during bindData. goBack starts them without a
     * null check, so bindData must run before goBack.
     */
    protected Animation showAnim;
    protected Animation hideAnim;

    private int screenWidth;
    private int screenHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics displayMetrics;
        displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // originY becomes the "locationY" extra minus the status bar height, e.g. 300 - 72 = 228.
        // A missing extra starts from 0 and so ends negative.
        originY = intent.getIntExtra("locationY", 0);
        originY -= ScreenUtil.getStatusBarHeight(this);
    }

    @Override
    protected void bindData() {
        super.bindData();
        adapter.setLongClickEnabled(false);
        loadAnimations();

        windowView.initTitleBar(true, false);
        titleBar = windowView.titleBar;
        // Height is forced to 73dp, and alpha 0.5 over a black background gives a half-transparent
        // bar.
        titleBar.getLayoutParams().height = ScreenUtil.dipToPx(73);
        titleBar.setAnimation(showAnim);
        titleBar.setAlpha(0.5f);
        titleBar.setBackgroundColor(Color.BLACK);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.hideRightText();
        titleBar.setRightImage(R.drawable.top_hub_del);
        titleBar.setTitle("");
        // The right button, which shows the delete image, and the left button each get a listener
        // built with this activity.
        titleBar.setRightButtonClickListener(new DeletePhotoClickListener(this));
        titleBar.setLeftButtonClickListener(new BackClickListener(this));
        updateTitle();
    }

    public void updateTitle() {
        if (titleBar != null) {
            // Shows the 1-based position over the current list size, e.g. index 2 of 5 images
            // gives "3/5". Before bindData sets titleBar, it does nothing.
            titleBar.setTitle((getCurrentIndex() + 1) + "/"
                    + imageInfos.size());
        }
    }

    private void loadAnimations() {
        showAnim = AnimationUtils.loadAnimation(this, R.anim.scale_top_in);
        hideAnim = AnimationUtils.loadAnimation(this, R.anim.scale_top_out);
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        // The extra is set on every finish, whether or not anything was removed.
        intent.putExtra("position", getRemovedIndexes());
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void loadImage(OnImageInfo imageInfo) {
        if (imageInfo == null) {
            smoothImageView.setImageResource(R.drawable.lose_img);
        } else {
            String key = ImageUtils.keepUrl(imageInfo.getOriginalImageUrl(), 1);
            Bitmap bitmap = NetworkManager.getInstance().getBitmap(
                    ImageUtils.buildImageUrl(key, true, screenWidth, screenHeight));
            if (bitmap == null || bitmap.isRecycled()) {
                // 加载缓存图片
                if (imageInfo.getCacheUrlKey() != null) {
                    bitmap = NetworkManager.getInstance().getBitmap(imageInfo.getCacheUrlKey());
                }
            }

            if (bitmap != null && !bitmap.isRecycled()) {
                smoothImageView.setImageBitmap(bitmap);
            } else {
                // Unlike the general viewer, a failed lookup shows the lost-image drawable rather
                // than a transparent one.
                smoothImageView.setImageResource(R.drawable.lose_img);
            }
        }
    }

    @Override
    protected void goBack() {
        if (windowView.titleBar != null) {
            // A gone bar is made visible with the show animation; a visible or invisible one is
            // hidden with the hide animation.
            if (windowView.titleBar.getVisibility() == View.GONE) {
                windowView.titleBar.setVisibility(View.VISIBLE);
                windowView.titleBar.setAnimation(showAnim);
                showAnim.start();
            } else {
                windowView.titleBar.setVisibility(View.GONE);
                windowView.titleBar.setAnimation(hideAnim);
                hideAnim.start();
            }
        }
    }


    @Override
    public void removeImage(int position) {
        super.removeImage(position);
        // Removal changes the list size, so the title is rebuilt; e.g. removing one image of 4
        // while on the first gives "1/3".
        updateTitle();
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        updateTitle();
    }

    @Override
    public void onBackPressed() {
        // Before Honeycomb, or when the base class's cols is 0, the screen closes at once without
        // an animation.
        if (ImageUtils.isPreHoneycomb() || cols == 0) {
            finish();
        } else {
            if (titleBar != null) {
                // A first press hides a visible bar and posts a runnable built with this activity.
                // A press while the bar is already hidden runs finishWithAnimation. If titleBar is
                // null, back does nothing.
                if (titleBar.getVisibility() == View.VISIBLE) {
                    titleBar.setVisibility(View.GONE);
                    titleBar.post(new ActivityCallbackRunnable(this));
                } else {
                    finishWithAnimation();
                }
            }
        }
    }

    @Override
    protected void setStatusBar() {
    }

    @Override
    protected void clearFullScreenFlags() {
        // StatusBarUtil.a is called with the title background color and 0 before the fullscreen
        // flag is cleared.
        StatusBarUtil.a(this, ContextCompat.getColor(this, R.color.title_bg_color), 0);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
