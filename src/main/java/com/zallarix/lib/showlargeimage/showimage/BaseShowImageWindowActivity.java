package com.zallarix.lib.showlargeimage.showimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.zallarix.ccplayer.app.NetworkManager;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.lib.showlargeimage.decode.ImageUtils;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;

/**
 * The large-image viewer's frame: it reads the images and the thumbnail's place from the intent,
 * shows the window that createWindowView builds, and lets the current image fly out of the
 * thumbnail (the transition image) before the content shows.
 * Extras: "urls" (ArrayList of OnImageInfo), "position", the thumbnail's "locationX",
 * "locationY", "width", "height", the caller's grid "cols", "horizontalSpacing",
 * "verticalSpacing".
 */
public abstract class BaseShowImageWindowActivity extends BaseActivity {

    public ArrayList<OnImageInfo> imageInfos;
    public int position;
    protected int originX;
    protected int originY;
    protected int originWidth;
    protected int originHeight;
    protected int cols;
    protected int horizontalSpacing;
    protected int verticalSpacing;
    protected BaseShowImageWindowView windowView;
    protected SmoothImageView smoothImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window draws nothing itself; the black comes from the window view.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // findView reads windowView, so it must be set before findView runs.
        windowView = createWindowView();
        setContentView(windowView);
    }

    protected abstract BaseShowImageWindowView createWindowView();

    @SuppressWarnings("unchecked")
    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        position = intent.getIntExtra("position", 0);
        // The extra must hold an ArrayList of OnImageInfo; the cast is not checked per element.
        imageInfos = (ArrayList<OnImageInfo>) intent.getSerializableExtra("urls");
        if (imageInfos == null) {
            // From here on imageInfos is never null, so getImageInfo may call size() without a
            // check.
            imageInfos = new ArrayList<OnImageInfo>();
        }
        // Missing place or size extras stay 0, which turns the transition off in hasTransition.
        originX = intent.getIntExtra("locationX", 0);
        originY = intent.getIntExtra("locationY", 0);
        originWidth = intent.getIntExtra("width", 0);
        originHeight = intent.getIntExtra("height", 0);
        cols = intent.getIntExtra("cols", 0);
        horizontalSpacing = intent.getIntExtra("horizontalSpacing", 0);
        verticalSpacing = intent.getIntExtra("verticalSpacing", 0);
    }

    @Override
    protected void findView() {
        super.findView();
        // The window view builds the transition image; this keeps a direct reference to it.
        smoothImageView = windowView.getSmoothImageView();
    }

    @Override
    protected void bindData() {
        super.bindData();
        // Top bar, then bottom bar, then the page-view hook.
        initTopBar();
        initBottomBar();
        logPageView();
    }

    /** Hook for the bar above the image. */
    protected void initTopBar() {
    }

    /** Hook for the bar below the image. */
    protected void initBottomBar() {
    }

    /** Hook run when a page is shown. */
    protected void logPageView() {
    }

    protected OnImageInfo getImageInfo(int index) {
        // Null for any index outside the list, including every index of an empty list.
        return index >= 0 && index < imageInfos.size() ? imageInfos.get(index) : null;
    }

    /**
     * Puts the image into the transition image: the decode that fits the screen when the cache
     * holds it, else the caller's thumbnail under its cache key.
     */
    protected void loadImage(OnImageInfo imageInfo) {
        if (imageInfo == null) {
            smoothImageView.setImageResource(R.drawable.lose_img);
            return;
        }
        String key = ImageUtils.keepUrl(imageInfo.getOriginalImageUrl(), 1);
        Bitmap bitmap = NetworkManager.getInstance().getBitmap(
                ImageUtils.buildImageUrl(key, true, ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight()));
        // A recycled bitmap counts as missing; the caller's thumbnail key is tried only when it is
        // not null.
        if ((bitmap == null || bitmap.isRecycled()) && imageInfo.getCacheUrlKey() != null) {
            bitmap = NetworkManager.getInstance().getBitmap(imageInfo.getCacheUrlKey());
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            smoothImageView.setImageBitmap(bitmap);
        } else {
            smoothImageView.setImageResource(R.drawable.lose_img);
        }
    }

    /** True when there is a thumbnail place to fly from and to. */
    protected boolean hasTransition() {
        // Needs Honeycomb or later, a nonzero column count and a thumbnail of positive width and
        // height.
        return !ImageUtils.isTransitionDisabled() && cols != 0 && originWidth > 0 && originHeight > 0;
    }

    @Override
    public void openAnim() {
        // System animations are off in both directions.
        overridePendingTransition(0, 0);
    }

    @Override
    public void backAnim() {
        overridePendingTransition(0, 0);
    }

    protected void showContentNow() {
        // Same effect as windowView.showContent: transition image hidden, content shown.
        smoothImageView.setVisibility(View.GONE);
        windowView.getContentView().setVisibility(View.VISIBLE);
    }
}
