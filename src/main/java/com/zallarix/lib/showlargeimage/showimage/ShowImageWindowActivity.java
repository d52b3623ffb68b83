package com.zallarix.lib.showlargeimage.showimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.app.NetworkManager;
import com.zallarix.lib.file.StoragePaths;
import com.zallarix.lib.showlargeimage.decode.ImageDecoder;
import com.zallarix.lib.showlargeimage.decode.ImageUtils;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The large-image viewer: a pager over the images that opens with the tapped image flying out of
 * its thumbnail and closes with it flying back to the thumbnail of the image now shown (the
 * caller's grid of cols columns tells where that is). A tap on an image goes back, a long press
 * offers the screen's menu (buildDialogItems / onImageClick).
 */
public class ShowImageWindowActivity extends BaseShowImageWindowActivity implements ViewPager.OnPageChangeListener {

    /** The zoom centre at the image's top left corner. */
    public static final PointF zeroPoint = new PointF(0, 0);
    /** Set while a viewer is being started, so a double tap starts one. */
    public static boolean isLaunching;

    protected ViewPager viewPager;
    protected ShowImagePagerAdapter adapter;
    protected boolean allowSavePhoto = true;
    private final ArrayList<Integer> removedIndexes = new ArrayList<Integer>();
    private int startPosition;

    /**
     * One image, treated as a one-column grid at position 0 with no spacing.
     */
    public static void open(Context context, Class<?> cls, View view, OnImageInfo imageInfo) {
        ArrayList<OnImageInfo> list = new ArrayList<OnImageInfo>();
        list.add(imageInfo);
        open(context, cls, view, list, 0, 1, 0, 0);
    }

    public static void open(Context context, Class<?> cls, View view, ArrayList<OnImageInfo> imageInfos,
                            int position, int cols, int horizontalSpacing, int verticalSpacing) {
        // requestCode -1 starts the viewer without waiting for a result; saving stays allowed.
        open(context, cls, view, imageInfos, position, cols, horizontalSpacing, verticalSpacing, -1, true);
    }

    /**
     * Opens the viewer at position over the images; view is the tapped thumbnail in a grid of cols
     * columns with the given spacing. A requestCode of 0 or more starts it for a result.
     */
    public static void open(Context context, Class<?> cls, View view, ArrayList<OnImageInfo> imageInfos,
                            int position, int cols, int horizontalSpacing, int verticalSpacing,
                            int requestCode, boolean allowSavePhoto) {
        // Without a view, place and size stay 0; SmoothImageView then draws the image plainly,
        // with no flight.
        int[] location = new int[2];
        int width = 0;
        int height = 0;
        if (view != null) {
            view.getLocationOnScreen(location);
            width = view.getWidth();
            height = view.getHeight();
        }
        Intent intent = createIntent(context, cls, location[0], location[1], width, height, imageInfos,
                position, cols, horizontalSpacing, verticalSpacing);
        intent.putExtra("allowSavePhoto", allowSavePhoto);
        start(context, intent, requestCode);
    }

    /**
     * Opens the viewer for images of a web page; the thumbnail's place is given in the page's
     * screen coordinates.
     */
    public static void openWebImage(Activity activity, Class<?> cls, int left, int top, int width, int height,
                                    ArrayList<OnImageInfo> imageInfos, int position, int cols,
                                    int horizontalSpacing, int verticalSpacing, boolean fromPostBar,
                                    boolean allowDelete, boolean allowShare, int requestCode, String pageUrl) {
        // No allowSavePhoto extra here, so getIntentData reads it as true.
        Intent intent = createIntent(activity, cls, left, top, width, height, imageInfos, position, cols,
                horizontalSpacing, verticalSpacing);
        intent.putExtra("pageUrl", pageUrl);
        start(activity, intent, requestCode);
    }

    private static Intent createIntent(Context context, Class<?> cls, int x, int y, int width, int height,
                                       ArrayList<OnImageInfo> imageInfos, int position, int cols,
                                       int horizontalSpacing, int verticalSpacing) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("urls", imageInfos);
        intent.putExtra("position", position);
        intent.putExtra("locationX", x);
        intent.putExtra("locationY", y);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        intent.putExtra("cols", cols);
        intent.putExtra("horizontalSpacing", horizontalSpacing);
        intent.putExtra("verticalSpacing", verticalSpacing);
        return intent;
    }

    private static void start(Context context, Intent intent, int requestCode) {
        // Only an Activity can receive a result; from any other context requestCode is ignored.
        if (requestCode >= 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                // A context that is not an Activity has no task to start into.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        // No enter animation, so the viewer's own flight is the only motion; the caller's exit is
        // R.anim.not_change_anim.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, R.anim.not_change_anim);
        }
    }

    @Override
    protected BaseShowImageWindowView createWindowView() {
        return new ShowImageWindowView(this);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // Cleared once the viewer has its data, so the next open can go ahead.
        isLaunching = false;
        allowSavePhoto = intent.getBooleanExtra("allowSavePhoto", true);
        // The thumbnail's place is in screen coordinates; the window starts below the status bar.
        originY -= ScreenUtil.getStatusBarHeight(this);
        // startPosition is the thumbnail that originX and originY describe; prepareHideAnimation
        // moves them together.
        startPosition = position;
    }

    @Override
    protected void findView() {
        super.findView();
        viewPager = (ViewPager) windowView.getContentView();
    }

    @Override
    protected void bindData() {
        adapter = new ShowImagePagerAdapter(this);
        viewPager.setAdapter(adapter);
        // Set before the listener is added, so the first page does not go through onPageSelected.
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(this);
        super.bindData();
        if (hasTransition()) {
            windowView.showContentAndImage();
            loadImage(getImageInfo(position));
            smoothImageView.setOnTransformListener(new SmoothImageView.OnTransformListener() {
                @Override
                public void onTransformComplete(int mode) {
                    // The enter flight hands over to the pager; the end of any other transform is
                    // the exit, after which the activity finishes.
                    if (mode == SmoothImageView.STATE_TRANSFORM_IN) {
                        showContentNow();
                    } else {
                        finish();
                    }
                }
            });
            smoothImageView.setEnterBounds(originWidth, originHeight, originX, originY);
            smoothImageView.startEnterTransform();
        } else {
            windowView.showContent();
        }
    }

    @Override
    protected void logPageView() {
        // Reads the list size each time, so the count shrinks after removeImage.
        windowView.showIndicator(1, position, imageInfos.size());
    }

    public int getCurrentIndex() {
        return viewPager == null ? position : viewPager.getCurrentItem();
    }

    /** The indexes removed so far, each as it was when removed. */
    public ArrayList<Integer> getRemovedIndexes() {
        return removedIndexes;
    }

    /**
     * An index out of range is ignored. Each index is recorded as it was at removal: removing 2
     * twice removes the images first at 2 and 3.
     */
    public void removeImage(int index) {
        if (index < 0 || index >= imageInfos.size()) {
            return;
        }
        imageInfos.remove(index);
        removedIndexes.add(index);
        // Must follow the list change, since getCount reads imageInfos directly.
        adapter.notifyDataSetChanged();
        // The pager's page may have shifted after the removal.
        position = getCurrentIndex();
        logPageView();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        logPageView();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /** A tap on an image: leave the viewer. */
    protected void goBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (!hasTransition()) {
            finish();
        } else {
            finishWithAnimation();
        }
    }

    /**
     * Flies the image now shown back to its thumbnail in the caller's grid, then finishes.
     */
    public void finishWithAnimation() {
        clearFullScreenFlags();
        OnImageInfo info = getImageInfo(getCurrentIndex());
        loadImage(info);
        // The flight needs a bitmap in smoothImageView; when the current image has not loaded as
        // one, the activity finishes without it.
        if (!(smoothImageView.getDrawable() instanceof BitmapDrawable)) {
            finish();
            return;
        }
        prepareHideAnimation();
        // Only the flying image should be seen during the exit.
        viewPager.setVisibility(View.GONE);
        smoothImageView.setVisibility(View.VISIBLE);
        smoothImageView.setExitBounds(originWidth, originHeight, originX, originY);
        smoothImageView.startExitTransform();
    }

    /** Moves the exit target from the opened thumbnail to the one of the image now shown. */
    protected void prepareHideAnimation() {
        // Before Honeycomb the exit target stays at the opened thumbnail and a fade is started.
        if (ImageUtils.isPreHoneycomb()) {
            createHideAnimation();
            return;
        }
        int current = getCurrentIndex();
        // With cols 3, opened at 1 (row 0, column 1), now at 5 (row 1, column 2): x moves one cell
        // right by originWidth + horizontalSpacing, y one row down by originHeight +
        // verticalSpacing.
        int oldRow = startPosition / cols;
        int newRow = current / cols;
        originX += (current % cols - startPosition % cols) * (originWidth + horizontalSpacing);
        originY += (newRow - oldRow) * (originHeight + verticalSpacing);
        // Keeps startPosition matching originX and originY, so a second call moves on from here,
        // not from the first thumbnail.
        startPosition = current;
    }

    /** Without a place to fly to, the image fades out. */
    protected void createHideAnimation() {
        smoothImageView.animate().alpha(0f).setDuration(200).start();
    }

    protected void clearFullScreenFlags() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Shows the menu of buildDialogItems for the image; false when the screen offers none.
     */
    boolean showImageMenu(final OnImageInfo info) {
        String[] items = buildDialogItems(info);
        if (items == null || items.length == 0) {
            return false;
        }
        showMiddleDialog(items, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the menu row tapped, not the pager's page.
                onImageClick(info, parent, view, position, id);
            }
        });
        return true;
    }

    protected String[] buildDialogItems(OnImageInfo imageInfo) {
        // Save is row 0, which onImageClick relies on.
        return allowSavePhoto ? new String[]{AppInfoUtil.getString2(R.string.save_to_phone)} : null;
    }

    protected void onImageClick(OnImageInfo imageInfo, AdapterView<?> adapter, View view, int position, long id) {
        // A subclass adding rows must keep save at 0 or override this.
        if (position == 0) {
            downloadImage(imageInfo);
        }
    }

    /**
     * Saves the largest decode of the image that the cache holds into the app's folder.
     */
    protected void downloadImage(final OnImageInfo imageInfo) {
        // Cache lookup and file writing run off the UI thread; the toast goes back through
        // runOnUiThread.
        AppContext.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                // Tries the screen-sized decode of the original first, then the thumbnail under
                // its cache key.
                String key = ImageUtils.keepUrl(imageInfo.getOriginalImageUrl(), 1);
                Bitmap bitmap = NetworkManager.getInstance().getBitmap(ImageUtils.buildImageUrl(key, true,
                        ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight()));
                if (bitmap == null) {
                    bitmap = NetworkManager.getInstance().getBitmap(imageInfo.getCacheUrlKey());
                }
                // Named to the second, so two saves within one second get the same name.
                final String path = bitmap == null ? null : ImageDecoder.saveBitmap(bitmap, StoragePaths.getYouxinDir(),
                        new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".jpg");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // null when neither bitmap was cached; an empty path from saveBitmap also
                        // counts as failure.
                        if (TextUtils.isEmpty(path)) {
                            ToastUtil.showToast(AppInfoUtil.getString(R.string.msg_photo_saved_failure));
                        } else {
                            ToastUtil.showToast(AppInfoUtil.getString(R.string.msg_photo_saved_to) + path);
                        }
                    }
                });
            }
        });
    }
}
