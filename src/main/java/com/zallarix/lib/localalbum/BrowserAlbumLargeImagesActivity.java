/*
 * Shows album media full screen in a swipeable pager, opened from a grid cell, and animates the
 * tapped thumbnail from that cell's screen bounds into the pager and back out to the cell of the
 * item shown on exit. Selection state (the selected list, the original-image flag and the file
 * size) lives in the NetworkManager singleton, and the title-bar actions here read and change it.
 * The result always carries the original flag as "isSrc", and carries "finish" when
 * finishRequested is set. start packs the extras that getIntentData reads. findView relies on cols
 * from getIntentData, and bindData relies on the views fetched in findView. The pager count comes
 * from the shared album cursor when it is open; otherwise the album loader is restarted.
 */
package com.zallarix.lib.localalbum;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zallarix.ccplayer.app.NetworkManager;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.lib.permission.PermissionCallback;
import com.zallarix.lib.permission.PermissionHelper;
import com.zallarix.lib.imagecache.ImageCacheManager;
import com.zallarix.lib.showlargeimage.decode.ImageDecoder;
import com.zallarix.lib.showlargeimage.decode.ImageUtils;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.lib.showlargeimage.showimage.ShowImageWindowView;
import com.zallarix.lib.showlargeimage.showimage.SmoothImageView;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.TintUtils;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.util.ToastUtil;
import com.zallarix.widget.video.VideoPlayerStandard;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * 相册查看大图窗口
 */
public class BrowserAlbumLargeImagesActivity extends BaseActivity {

    /**
     * Screen X of the launching grid cell. It is the start point of the enter animation, and
     * computeExitOffset shifts it so the exit animation ends on the current item's cell.
     */
    protected int locationX = 0;

    /**
     * Screen Y of the launching cell, stored minus the status-bar height (see getIntentData),
     * because the window content starts below the status bar.
     */
    protected int locationY = 0;

    /**
     * Size of the launching cell in pixels. It sets the enter and exit bounds, is the grid step in
     * computeExitOffset and is the size hint for the thumbnail cache lookup.
     */
    protected int width = 0;

    protected int height = 0;

    protected TitleBar titleBar;

    protected LargeImagePagerAdapter pagerAdapter;

    protected SmoothImageView smoothImageView;

    ViewPager viewPager;

    protected ShowImageWindowView imageWindowView;

    /**
     * Index of the item that was tapped. computeExitOffset measures grid rows and columns from it,
     * so it must stay the launch index.
     */
    public int position;

    /**
     * Starts equal to position. It is the index used for adding, removing and marking the original
     * flag of the selection, and for finding the exit thumbnail.
     */
    int imagePosition;

    int imageCount;

    /**
     * Read from the "count" extra. It is the maximum number of selected items that toggleSelection
     * allows.
     */
    int maxCount;

    int selectedCount;

    /**
     * When true, finish adds "finish"=true to the result.
     */
    boolean finishRequested;

    private String bucketId;

    private AttachImageItem imageInfo;

    private AlbumLoader albumLoader;

    private int cols;

    private int horizontalSpacing;

    private int verticalSpacing;

    private int maxCountOfSelectedVideo;

    boolean isSrc;

    /**
     * Receives album-loader callbacks. It is registered once, in loadAlbum, when the loader is
     * created.
     */
    private AlbumLoader.AlbumLoadListener loadListener = new AlbumLoadHandler(this);

    /**
     * Mirrors the original toggle as of the last updateOriginalText call, and is returned as
     * "isSrc" in the result.
     */
    private boolean isOriginal = false;

    Animation scaleTopIn;

    private Animation scaleTopOut;

    Animation scaleBottomIn;

    private Animation scaleBottomOut;

    /**
     * Attached only to the two "in" animations. toggleChrome also reattaches these listeners to
     * the "out" animations.
     */
    private Animation.AnimationListener topAnimListener = new ScaleTopInListener(this);

    private Animation.AnimationListener bottomAnimListener = new ScaleBottomInListener(this);

    protected TitleBar bottomTitleBar;

    private PermissionCallback permissionCallback = new PermissionResultListener(this);

    /**
     * Read from the "mediaType" extra, which start only puts when itemView is non-null; otherwise
     * it reads as 0.
     */
    int mediaType;

    /**
     * Context is cast to Activity, so it must be one. With a null itemView, no location, size or
     * cols extras are sent, so cols reads 0. With cols 0 the activity shows its content without
     * the zoom transition, and back simply finishes. The row length is fixed at 3 columns with 6dp
     * gaps, matching the grid this opens from.
     */
    public static void start(Context context, View itemView,
                         AttachImageItem item, int position, int count, int selectedCount,
                         String bucketId, boolean isSrc, int requestCode, int maxCountOfSelectedVideo, int mediaType) {
        Intent intent = new Intent(context, BrowserAlbumLargeImagesActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("count", count);
        intent.putExtra("selectedCount", selectedCount);
        intent.putExtra("bucketId", bucketId);
        intent.putExtra("isSrc", isSrc);
        intent.putExtra("imageInfo", item);
        intent.putExtra("maxCountOfSelectedVideo", maxCountOfSelectedVideo);
        if (itemView != null) {
            int[] location = new int[2];
            itemView.getLocationOnScreen(location);
            intent.putExtra("locationX", location[0]);
            intent.putExtra("locationY", location[1]);
            intent.putExtra("cols", 3);
            intent.putExtra("width", itemView.getWidth());
            intent.putExtra("height", itemView.getHeight());
            intent.putExtra("horizontalSpacing", ScreenUtil.dipToPx(6F));
            intent.putExtra("verticalSpacing", ScreenUtil.dipToPx(6F));
            intent.putExtra("mediaType", mediaType);
        }
        ((Activity) context).startActivityForResult(intent, requestCode);
        ((Activity) context).overridePendingTransition(0, R.anim.not_change_anim);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.smoothSwitchScreen();
        // A transparent window lets the grid beneath stay visible while the thumbnail zooms in.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        imageWindowView = new ShowImageWindowView(this);
        setContentView(imageWindowView);
    }

    @Override
    public void getIntentData(Intent intent) {
        super.getIntentData(intent);
        position = intent.getIntExtra("position", 0);
        imagePosition = position;
        maxCount = intent.getIntExtra("count", 0);
        selectedCount = intent.getIntExtra("selectedCount", selectedCount);
        bucketId = intent.getStringExtra("bucketId");
        isSrc = intent.getBooleanExtra("isSrc", false);
        imageInfo = (AttachImageItem) intent.getSerializableExtra("imageInfo");
        locationX = intent.getIntExtra("locationX", 0);
        // getLocationOnScreen includes the status bar, so its height is subtracted here to match
        // window coordinates.
        locationY = intent.getIntExtra("locationY", 0) - ScreenUtil.getStatusBarHeight(BrowserAlbumLargeImagesActivity.this);
        width = intent.getIntExtra("width", 0);
        height = intent.getIntExtra("height", 0);
        cols = intent.getIntExtra("cols", 0);
        horizontalSpacing = intent.getIntExtra("horizontalSpacing", 0);
        verticalSpacing = intent.getIntExtra("verticalSpacing", 0);
        maxCountOfSelectedVideo = intent.getIntExtra("maxCountOfSelectedVideo", 0);
        mediaType = intent.getIntExtra("mediaType", 0);
    }

    @Override
    protected void findView() {
        super.findView();
        // The zoom transition needs the cell geometry, so it is skipped when transitions are
        // disabled or when no cell was given (cols 0).
        if (ImageUtils.isTransitionDisabled() || cols == 0) {
            imageWindowView.showContent();
        } else {
            imageWindowView.showContentAndImage();
        }
        smoothImageView = imageWindowView.getSmoothImageView();
        viewPager = imageWindowView.getContentView();
        initImageWindow();
    }

    /**
     * The loader is created and given its listener only once. restartLoader with id 0 drops any
     * earlier query and runs a fresh one on every call.
     */
    public void loadAlbum() {
        if (albumLoader == null) {
            albumLoader = new AlbumLoader(this, bucketId, mediaType);
            albumLoader.setLoadListener(loadListener);
        }
        getSupportLoaderManager().restartLoader(0, null, albumLoader);
    }

    @Override
    protected void bindData() {
        super.bindData();
        pagerAdapter = new LargeImagePagerAdapter(this);
        pagerAdapter.setClickListener(new ImageItemListener(this));
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeHandler(this));
        // The pager starts disabled.
        viewPager.setEnabled(false);
        smoothImageView.setOnTransformListener(new TransformHandler(this));
        // The enter animation starts before the permission request, so the thumbnail animates
        // whether or not storage access is granted yet.
        startEnterAnimation();
        requestStoragePermission();
    }

    /**
     * With an open shared cursor, the page count comes from NetworkManager. Otherwise the album is
     * reloaded and imageCount keeps its previous value (0 at first) for the indicator update
     * below. ShowCompleteHandler runs 100 ms after this call.
     */
    final void initFromCursor() {
        Cursor mCursor = NetworkManager.getInstance().getSystemAlbumGridViewCursor();

        if (mCursor != null && !mCursor.isClosed()) {
            imageCount = NetworkManager.getInstance().getImagesCountOfFolder();
        } else {

            loadAlbum();
        }
        imageWindowView.updateIndicator(position, imagePosition, imageCount);
        viewPager.setCurrentItem(position);
        pagerAdapter.setViewPager(viewPager);

        imageWindowView.postDelayed(new ShowCompleteHandler(this), 100);
    }

    /**
     * Text colors: gray_light in the normal state and the app theme color in the selected state.
     */
    private void applyTextStyle(TextView textView) {
        int textNormalColor = ContextCompat.getColor(this, R.color.gray_light);
        int txtSelectedColor = AppConfigManager.getInstance().getThemeColor();
        TintUtils.setTextColorStates(textView, textNormalColor, null, null, txtSelectedColor);
    }

    /**
     * Tints the source-image selector with cl_e2 normally and the theme color when selected.
     */
    private void applyDefaultImageStyle(ImageView imageView) {
        int txtSelectedColor = AppConfigManager.getInstance().getThemeColor();

        TintUtils.setImageTint(this, imageView,
                R.drawable.selector_src_, ContextCompat.getColor(this, R.color.cl_e2), null, null, txtSelectedColor);
    }

    /**
     * Tints the choose-image selector with cl_cc normally and the theme color when selected.
     */
    private void applySelectedImageStyle(ImageView imageView) {
        int txtSelectedColor =  AppConfigManager.getInstance().getThemeColor();

        TintUtils.setImageTint(this, imageView,
                R.drawable.choose_image_selector, ContextCompat.getColor(this, R.color.cl_cc), null, null, txtSelectedColor);
    }

    /**
     * Swaps the zoom view for the pager. Setting the adapter again rebuilds the pages before the
     * current item is restored.
     */
    protected void showPagerView() {
        smoothImageView.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);
        imageWindowView.updateIndicator(position, imagePosition, imageCount);
    }

    protected void startEnterAnimation() {
        // INVISIBLE rather than GONE keeps the pager laid out while the zoom view animates on top.
        viewPager.setVisibility(View.INVISIBLE);
        smoothImageView.setVisibility(View.VISIBLE);
        smoothImageView.setEnterBounds(width, height, locationX, locationY);
        smoothImageView.startEnterTransform();
        loadCurrentImage();
    }

    protected void loadCurrentImage() {
        AttachImageItem image = imageInfo;
        loadImageItem(image);
    }

    /**
     * A null item shows the pager at once with a placeholder image. Otherwise the memory cache is
     * checked first, under a key built from the path and the screen size. On a miss, and only when
     * getCacheUrl(width, height) gives a URL, the image cache is read at the square sBitmapSize
     * size. A bitmap that is still missing or recycled falls back to the placeholder.
     */
    protected void loadImageItem(AttachImageItem info) {
        if (info == null) {
            showPagerView();
            smoothImageView.setImageResource(R.drawable.lose_img);

        } else {
            String filePath = ImageUtils.getPathForType(info.getImagePath(),
                    1);
            String key = ImageUtils.getCacheKey(
                    filePath, true, ScreenUtil.getScreenWidth(), ScreenUtil
                            .getScreenHeight());
            Bitmap bitmap = NetworkManager.getInstance().getBitmap(key);
            if (bitmap == null || bitmap.isRecycled()) {
                int minWidth = width;
                int minHeight = height;
                if (info.getCacheUrl(minWidth, minHeight) != null) {
                    int maxSize = AttachImageItem.sBitmapSize;
                    info.initCacheUrl();
                    bitmap = ImageCacheManager.getBitmap(
                            info.getCacheUrl(maxSize, maxSize));
                }

            }
            if (null != bitmap && !bitmap.isRecycled()) {
                smoothImageView.setImageBitmap(bitmap);
            } else {
                smoothImageView.setImageResource(R.drawable.lose_img);
            }
        }
    }

    /**
     * Turning the original option off is blocked while any GIF is selected, because
     * toggleSelection forces original on for GIFs. The new state is pushed to NetworkManager for
     * imagePosition.
     */
    public void toggleOriginal() {
        boolean isSelected = bottomTitleBar.getLeftIv().isSelected();
        if (isSelected && hasGifSelected()) {
            return;
        }
        bottomTitleBar.getLeftIv().setSelected(!isSelected);
        updateOriginalText();
        NetworkManager.getInstance().updateSelectedImages(bottomTitleBar.getLeftIv().isSelected(), imagePosition);
    }

    /**
     * When original is on and NetworkManager reports a non-empty file size, the label shows that
     * size. Otherwise it shows the plain original-image string.
     */
    final void updateOriginalText() {
        isOriginal = bottomTitleBar.getLeftIv().isSelected();
        if (isOriginal) {
            String size = NetworkManager.getInstance().getFileSize();
            if (TextUtils.isEmpty(size)) {
                bottomTitleBar.setLeftBtnTxt(AppInfoUtil.getString2(R.string.original_image));
            } else {
                bottomTitleBar.setLeftBtnTxt("原图（" +size + "）");
            }
        } else {
            bottomTitleBar.setLeftBtnTxt(AppInfoUtil.getString2(R.string.original_image));
        }

    }

    /**
     * A selected item is removed by imagePosition. A new pick is refused when the selected list
     * already holds maxCount entries. The item is looked up by the id of the pager's current page.
     * Videos longer than 5*60*1000 = 300000 ms, or with an empty path, are refused with a toast.
     */
    final void toggleSelection() {
        AttachImageItem item = null;
        ArrayList<AttachImageItem> selectedImages = NetworkManager.getInstance().getSelectedImages();
        if (titleBar.getRightImage().isSelected()) {
            titleBar.getRightImage().setSelected(false);
            item = NetworkManager.getInstance().removeSelectedImage(imagePosition);
        } else {
            if (selectedImages != null) {
                // The limit is only checked when a list exists. A null list counts as nothing
                // selected.
                if (selectedImages.size() == maxCount) {
                    ToastUtil.show(this, "本次选择，最多选择" + maxCount + "张图片");
                    return;
                }
            }

            String id = NetworkManager.getInstance().getImageId(viewPager.getCurrentItem());
            AttachImageItem mSlectedItem = NetworkManager.getInstance().getAttachImageItem(id);
            Cursor mCursor = NetworkManager.getInstance().getSystemAlbumGridViewCursor();
            if (mSlectedItem == null) {
                // Falls back to building the item from the shared cursor, which getImageId has
                // moved to the current page's row; without that row nothing is selected.
                if (id == null) {
                    return;
                }
                mSlectedItem = AttachImageItem.createImageItem(mCursor);
            }

            if (mSlectedItem.isVideo()) {
                final long duration = mSlectedItem.getDuration();
                if (duration > 5 * 60 * 1000) {
                    ToastUtil.show(this, "请选择不超过5分钟的视频");
                    return;
                }
                String url = mSlectedItem.getImagePath();
                if (TextUtils.isEmpty(url)) {
                    ToastUtil.show(this, AppInfoUtil.getString2(R.string.msg_video_data_wrong));
                    return;
                }
            }

            // a newly chosen video replaces the first video already selected
            if (mSlectedItem.isVideo() && (!AttachImageItem.isOnlyOneVideo(selectedImages) || maxCountOfSelectedVideo == 0)) {
                AttachImageItem video = null;
                if (selectedImages != null) {
                    for (AttachImageItem selected : selectedImages) {
                        if (selected.isVideo()) {
                            video = selected;
                            break;
                        }
                    }
                    selectedImages.remove(video);
                }
            }
            titleBar.getRightImage().setSelected(true);
            item = NetworkManager.getInstance().addSelectedImage(imagePosition);
        }
        // A GIF, or an active original toggle, marks the new item as original (1), and the toggle
        // is set to match. For example, picking a GIF while the toggle is off sets origin 1 and
        // switches the toggle on.
        if (item != null) {
            boolean isFull = false;
            if (item.isGif() || bottomTitleBar.getLeftIv().isSelected()) {
                isFull = true;
            }
            item.setIsOrigin(isFull ? 1 : 0);
            bottomTitleBar.getLeftIv().setSelected(isFull);
        }
        // The confirm button shows the count and its selected look only when at least one item is
        // selected; otherwise it shows the plain confirm text.
        ArrayList<AttachImageItem> arrayList = NetworkManager.getInstance().getSelectedImages();
        bottomTitleBar.setRightBtnTxt("确定(" + arrayList.size() + ")");
        if (NetworkManager.getInstance().getSelectedImages() != null && NetworkManager.getInstance().getSelectedImages().size() > 0) {
            bottomTitleBar.setRightBtnTxt("确定(" + arrayList.size() + ")");
            bottomTitleBar.getRightTv().setSelected(true);
        } else {
            bottomTitleBar.setRightBtnTxt(AppInfoUtil.getString2(R.string.confirm));
            bottomTitleBar.getRightTv().setSelected(false);
        }
        updateOriginalText();
    }

    /**
     * The checkmark is selected exactly when NetworkManager returns an item for this position.
     */
    public void updateRightImageState(int position) {
        if (titleBar != null) {
            AttachImageItem item = NetworkManager.getInstance().getAttachImageItem(
                    position);
            if (item == null) {
                titleBar.getRightImage().setSelected(false);
            } else {
                titleBar.getRightImage().setSelected(true);
            }
        }
    }

    protected void initImageWindow() {
        imageWindowView.setIndicator(1, position, imageCount);
    }

    protected void updateImageWindow(int page, int position, int count) {
        imageWindowView.updateIndicator(page, position, count);
    }

    /**
     * Finds the pager child whose FrameLayout tag equals position, and resets zoom only on that
     * page. A subsampling view is reset only when its image is at most 3:1 in either direction.
     * For example, 1000x2500 gives 2.5 and is reset, while 1000x4000 gives 4 and keeps its zoom.
     * With a closed cursor the album is reloaded and no reset happens.
     */
    private void resetZoomAt(int position) {
        int count = viewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            FrameLayout layout = (FrameLayout) viewPager
                    .getChildAt(i);
            View subView = layout.getChildAt(0);
            Integer tag = (Integer) layout.getTag();
            if (tag == position) {
                if (subView instanceof SubsamplingScaleImageView) {

                    Cursor mCursor = NetworkManager.getInstance().getSystemAlbumGridViewCursor();
                    if (null == mCursor || mCursor.isClosed()) {
                        loadAlbum();
                    } else {
                        if (mCursor.moveToPosition(position)) {
                            String url = AttachImageItem.getUrl(mCursor);
                            BitmapFactory.Options options = ImageDecoder.readImageOptions(url);
                            int width = options.outWidth;
                            int height = options.outHeight;
                            if (width * 1f / height <= 3 && height * 1F / width <= 3) {
                                ((SubsamplingScaleImageView) subView).resetScaleAndCenter();
                            }
                        }
                    }
                } else if (subView instanceof PhotoView)
                    ((PhotoView) subView).setScale(1F, true);
                break;
            }
        }
    }


    /**
     * Must run before toggleChrome, which uses these animation fields.
     */
    final void loadAnimations() {
        scaleTopIn = AnimationUtils.loadAnimation(this, R.anim.scale_top_in);
        scaleTopOut = AnimationUtils
                .loadAnimation(this, R.anim.scale_top_out);
        scaleBottomIn = AnimationUtils.loadAnimation(this, R.anim.scale_bottom_in);
        scaleBottomOut = AnimationUtils.loadAnimation(this, R.anim.scale_bottom_out);
        scaleTopIn.setAnimationListener(topAnimListener);
        scaleBottomIn.setAnimationListener(bottomAnimListener);
    }

    /**
     * Works only when both bars exist. Both bars are shown together when the top bar is GONE, and
     * hidden together otherwise. Visibility is set right after each animation starts.
     */
    protected void toggleChrome() {
        if (imageWindowView.topTitleBar != null
                && imageWindowView.bottomTitleBar != null) {
            if (imageWindowView.topTitleBar.getVisibility() == View.GONE) {
                imageWindowView.topTitleBar.setAnimation(scaleTopIn);
                scaleTopIn.setAnimationListener(topAnimListener);
                scaleTopIn.start();

                imageWindowView.bottomTitleBar.setAnimation(scaleBottomIn);
                scaleBottomIn.setAnimationListener(bottomAnimListener);
                scaleBottomIn.start();
                imageWindowView.topTitleBar.setVisibility(View.VISIBLE);
                imageWindowView.bottomTitleBar.setVisibility(View.VISIBLE);
            } else {
                imageWindowView.topTitleBar.setAnimation(scaleTopOut);
                scaleTopOut.setAnimationListener(topAnimListener);
                scaleTopOut.start();

                imageWindowView.bottomTitleBar.setAnimation(scaleBottomOut);
                scaleBottomOut.setAnimationListener(bottomAnimListener);
                scaleBottomOut.start();
                imageWindowView.topTitleBar.setVisibility(View.GONE);
                imageWindowView.bottomTitleBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The result is always RESULT_OK, so the caller tells the outcomes apart only by the "finish"
     * and "isSrc" extras.
     */
    @Override
    public void finish() {
        Intent data = new Intent();
        if (finishRequested) {
            data.putExtra("finish", true);
        }
        data.putExtra("isSrc", isOriginal);
        setResult(RESULT_OK, data);
        super.finish();
    }

    /**
     * The video player gets the first chance to consume back. Without a transition the activity
     * just finishes. With a transition, visible bars are hidden first and BackPressHandler is
     * posted to run after that hide; with bars already hidden, the exit animation runs at once.
     */
    @Override
    public void onBackPressed() {
        if (VideoPlayerStandard.backPress()) {
            this.setStatusBar();
        } else if (ImageUtils.isTransitionDisabled() || cols == 0) {
            finish();
        } else {
            if (titleBar != null) {
                if (titleBar.getVisibility() == View.VISIBLE) {
                    titleBar.setVisibility(View.GONE);
                    bottomTitleBar.setVisibility(View.GONE);
                    titleBar.post(new BackPressHandler(this));
                } else {
                    exitWithTransition();
                }
            }
        }
    }

    /**
     * Needs the shared cursor. When it is missing or closed, the default back handling runs. The
     * cursor's row is saved and restored around the lookup at imagePosition, because other code
     * reads the same cursor. Without a bitmap drawable to animate, the activity finishes at once.
     * Any throwable is logged and falls back to the default back handling.
     */
    protected void exitWithTransition() {
        try {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.setStatusBar();
            AttachImageItem item = null;
            Cursor mCursor = NetworkManager.getInstance().getSystemAlbumGridViewCursor();
            if (mCursor == null || mCursor.isClosed()) {
                super.onBackPressed();
                return;
            }
            int curPos = mCursor.getPosition();

            if (mCursor.moveToPosition(imagePosition)) {
                item = AttachImageItem.createImageItem(mCursor);
            }

            if (item == null) {
                finish();
            } else {
                if (mCursor.moveToPosition(curPos)) {
                    loadImageItem(item);
                }
                boolean animated = false;
                if (smoothImageView.getDrawable() == null || !(smoothImageView.getDrawable() instanceof BitmapDrawable)) { // 如果图片为空，则finish掉当前activity
                    animated = true;
                }
                if (animated) {
                    finish();
                    return;
                }
                computeExitOffset();
                viewPager.setVisibility(View.GONE);
                smoothImageView.setExitBounds(width, height, locationX, locationY);
                smoothImageView.setVisibility(View.VISIBLE);
                smoothImageView.startExitTransform();
            }
        } catch (Throwable t) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", t);
            }
            super.onBackPressed();
        }

    }

    // moves the exit target to the grid cell of the item currently shown
    private void computeExitOffset() {
        int curImagePosition = viewPager.getCurrentItem();
        // With cols 3, position 4 and current page 8: curRows = ceil(5/3) = 2, newRows = ceil(9/3)
        // = 3, and the columns are 8%3 = 2 and 4%3 = 1. That moves X by one cell plus its spacing
        // and Y by one row plus its spacing. onBackPressed reaches the exit path only when cols is
        // non-zero.
        int curRows = (int) Math.ceil((position + 1) * 1F / cols);
        int newRows = (int) Math.ceil((curImagePosition + 1) * 1F / cols);
        int curCols = curImagePosition % cols;
        int oldCols = position % cols;
        locationX += (curCols - oldCols) * (width + horizontalSpacing);
        locationY += (newRows - curRows) * (height + verticalSpacing);
    }

    /**
     * The empty body makes the setStatusBar calls in onBackPressed and exitWithTransition do
     * nothing in this activity.
     */
    @Override
    protected void setStatusBar() {
    }

    /**
     * No window animation plays, because the zoom view handles the visuals.
     */
    @Override
    public void openAnim() {
        overridePendingTransition(0, 0);
    }

    @Override
    public void backAnim() {
        overridePendingTransition(0, 0);
    }

    /**
     * Before API 18 the window is made fullscreen; from API 18 on, the fullscreen flag is cleared.
     */
    @Override
    public void handleFullScreen() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Returns false for a null or empty list and skips null entries. It returns true on the first
     * GIF found.
     */
    private boolean hasGifSelected() {
        ArrayList<AttachImageItem> selectedImages = NetworkManager.getInstance().getSelectedImages();
        if (selectedImages == null || selectedImages.isEmpty()) {
            return false;

        }

        for (int i = 0; i < selectedImages.size(); i++) {
            AttachImageItem item = selectedImages.get(i);
            if (item != null && item.isGif()) {
                return true;
            }
        }

        return false;
    }

    /**
     * The helper is built once, for the write-storage permission with its rationale text. Later
     * calls reuse it and request again. The result arrives at PermissionResultListener.
     */
    private void requestStoragePermission() {
        if (mPermissionHelper == null) {
            mPermissionHelper = new PermissionHelper(this)
                    .setPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                    .setRationales(new int[]{R.string.rationale_msg_of_storage}).setCallback(permissionCallback);
        }
        mPermissionHelper.request();
    }

}
