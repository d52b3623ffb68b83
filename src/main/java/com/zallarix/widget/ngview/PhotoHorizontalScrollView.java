/*
 * A horizontal strip of photo tiles backed by photoPaths, with a trailing add tile, a hint line
 * and left and right arrows. addPhotoView inflates one tile per path and wires it through a
 * PhotoItemHolder to preview and delete listeners. Those listeners share this view's photoPaths,
 * galleryLayout and delegate. The add tile stays last while there are fewer than maxPhotoCount
 * photos and is removed at the limit. Source choice, deletion and preview go to the
 * PhotoActionListener delegate. Arrow visibility is recalculated 200 ms after scrolls, adds and
 * deletes.
 */
package com.zallarix.widget.ngview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.app.TaskManager;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.widget.ScaleImageView;
import com.zallarix.widget.StrengthHorizontalScrollView;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类似gallery的photo view
 */
public class PhotoHorizontalScrollView extends LinearLayout {
    StrengthHorizontalScrollView scrollView;
    LinearLayout galleryLayout;
    View addButton;

    private TextView moreText;
    private View leftArrowLayout;
    /**
     * 左箭头
     */
    ImageView leftArrow;
    private View rightArrowLayout;
    /**
     * 右箭头
     */
    ImageView rightArrow;

    PhotoActionListener delegate;
    /**
     * Null until setPhotoPathStringList or addPhotos supplies or creates it, and getCount treats
     * null as zero. A list passed in is held directly.
     */
    List<String> photoPaths;
    /**
     * 最大可以添加的图片数目
     */
    int maxPhotoCount = 10;

    public PhotoHorizontalScrollView(Context context) {
        super(context);
        initView();
    }

    public PhotoHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PhotoHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View root = inflater.inflate(R.layout.view_photo_horizontal_scrollview, this, false);

        scrollView = (StrengthHorizontalScrollView) root.findViewById(R.id.scroll_view);
        galleryLayout = (LinearLayout) root.findViewById(R.id.id_gallery);

        moreText = (TextView) root.findViewById(R.id.more_photo_tv);

        leftArrowLayout = root.findViewById(R.id.arrow_left_ly);
        leftArrow = (ImageView) root.findViewById(R.id.arrow_left);

        rightArrowLayout = root.findViewById(R.id.arrow_right_ly);
        rightArrow = (ImageView) root.findViewById(R.id.arrow_right);

        scrollView.setHandler(new Handler());

        // photoPaths is still null here, so the hint shows the maximum count.
        addAddButton();
        updateHint();
        bindListeners();

        addView(root);
    }

    /**
     * Inflates the add tile once and reuses it. Each call appends it, so it must have no parent at
     * that moment, or addView rejects it.
     */
    public void addAddButton() {
        if (addButton == null) {
            addButton = LayoutInflater.from(getContext()).inflate(R.layout.view_photo_gallery_item, galleryLayout, false);
            ImageView photoImage = (ImageView) addButton.findViewById(R.id.photo_iv);
            ImageView deleteButton = (ImageView) addButton.findViewById(R.id.del_iv);
            photoImage.setImageResource(R.drawable.fatie_img_add);
            photoImage.setOnClickListener(new AddPhotoClickListener(this));
            // The add tile reuses the photo item layout, so its delete icon is hidden.
            deleteButton.setVisibility(GONE);
        }
        galleryLayout.addView(addButton);
    }

    protected void bindListeners() {
        scrollView.setOnScrollStateChangedListener(new ScrollStateListener(this));

        leftArrowLayout.setOnClickListener(new ArrowLeftClickListener(this));
        rightArrowLayout.setOnClickListener(new ArrowRightClickListener(this));
    }

    public void setDelegate(PhotoActionListener delegate) {
        this.delegate = delegate;
    }

    /**
     * 是否可以向左滚动
     *
     * @return
     */
    public boolean canScrollLeft() {
        // The first child's width serves as the tile width. The left arrow shows only after
        // scrolling past more than one tile.
        int childWidth = galleryLayout.getChildAt(0).getWidth();
        return scrollView.getScrollX() > childWidth;
    }

    /**
     * 是否可以向右滚动
     *
     * @return
     */
    public boolean canScrollRight() {
        int scrollLeft = scrollView.getLeft();
        int scrollRight = scrollView.getRight();

        int currentLeft = scrollView.getScrollX();
        // The visible right edge measured from the strip's start is visible width plus scroll
        // offset. With width 700, scrollX 0 and 6 photos of 120 px, 700 < 720, so the arrow shows.
        int currentRight = scrollRight + currentLeft;

        int childWidth = galleryLayout.getChildAt(0).getWidth();
        int actualWidth = getCount() * childWidth;
        if (currentRight - scrollLeft < actualWidth) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 更新提示文字
     */
    @SuppressWarnings("ConstantConditions")
    public void updateHint() {
        // A count above maxPhotoCount matches no branch and leaves the previous text.
        int count = getCount();
        if (count == 0) {
            moreText.setText(String.format("最多可添加%s张图片", String.valueOf(maxPhotoCount)));
        } else if (count == maxPhotoCount) {
            moreText.setText(String.format("已添加%s张图片", String.valueOf(maxPhotoCount)));
        } else if (count < maxPhotoCount) {
            moreText.setText(String.format("已选%s张，还可以添加%s张",
                    String.valueOf(count), String.valueOf(maxPhotoCount - count)));
        }
    }

    public void updateArrowsDelayed() {
        // ArrowVisibilityUpdater reads scroll position and widths when it runs, 200 ms from now.
        TaskManager.runUIDelayed(new ArrowVisibilityUpdater(this), 200);
    }

    public void setArrowLeftVisiblity(final int v) {
        leftArrow.setVisibility(v);
    }

    public void setArrowRightVisiblity(final int v) {
        rightArrow.setVisibility(v);
    }

    /**
     * 设置已有照片
     *
     * @param photoPaths
     */
    public void setPhotoPathStringList(List<String> photoPaths) {
        // clearPhotos() empties the previous list. If the same list instance is passed in, its
        // contents are copied first and restored after clearing.
        List<String> previous = photoPaths == this.photoPaths ? new ArrayList<>(photoPaths) : null;
        clearPhotos();
        if (previous != null) {
            photoPaths.addAll(previous);
        }
        // The caller's list becomes the backing list, so later adds and deletes change it
        // directly.
        this.photoPaths = photoPaths;
        for (String path : this.photoPaths) {
            addPhotoView(path);
        }
        updateHint();

        // With more than three photos, the right arrow is shown at once without measuring.
        if (this.photoPaths.size() > 3) {
            setArrowRightVisiblity(VISIBLE);
        }
    }

    public List<String> getPhotoPahtStringList() {
        // Returns the live backing list.
        return photoPaths;
    }

    /**
     * 设置最大照片数目
     *
     * @param photoCount
     */
    public void setMaxPhotoCount(int photoCount) {
        // Existing tiles and the current hint are left as they are. Only later adds, deletes and
        // hint updates use the new limit.
        this.maxPhotoCount = photoCount;
    }

    public int getCount() {
        return photoPaths != null ? photoPaths.size() : 0;
    }

    /**
     * 添加照片到列表里面
     *
     * @param photoPathList
     */
    public void addPhotos(List<String> photoPathList) {
        // A batch that would pass the limit is ignored whole. For example, 8 photos with a limit
        // of 10 plus 3 new ones adds nothing.
        if (getCount() + photoPathList.size() <= maxPhotoCount) {
            if (photoPaths == null) {
                photoPaths = new ArrayList<>();
            }
            for (String photoPath : photoPathList) {
                photoPaths.add(photoPath);
                addPhotoView(photoPath);
            }
            updateHint();
            updateArrowsDelayed();
        }
    }

    /**
     * 清除列表
     */
    public void clearPhotos() {
        // Does nothing while photoPaths is null. A non-null list is emptied in place.
        if (photoPaths != null) {
            photoPaths.clear();
            galleryLayout.removeAllViews();
            // removeAllViews detached the add tile, so it can be appended again.
            galleryLayout.addView(addButton);
            updateHint();
            setArrowLeftVisiblity(GONE);
            setArrowRightVisiblity(GONE);
        }
    }

    /**
     * 添加照片
     *
     * @param photoPath
     */
    private void addPhotoView(String photoPath) {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        final View root = inflater.inflate(R.layout.view_photo_gallery_item, galleryLayout, false);

        PhotoItemHolder photoItemHolder = new PhotoItemHolder();
        photoItemHolder.bindView(root);
        photoItemHolder.loadImage(photoPath);
        photoItemHolder.bindActions(photoPath);

        // Inserted before the last child, which is the add tile while the gallery is below its
        // limit.
        galleryLayout.addView(root, galleryLayout.getChildCount() - 1);

        // max + 1 children means a full set of photos plus the add tile. For example, 10 photos
        // and the add tile under a limit of 10 make 11, so the add tile is removed.
        if (galleryLayout.getChildCount() == maxPhotoCount + 1) {
            galleryLayout.removeView(addButton);
        }
    }

    /**
     * The context must be a BaseActivity for this cast. The dialog reports the chosen row to
     * PhotoItemClickListener.
     */
    final void showPhotoDialog() {
        ((BaseActivity) getContext()).showMediaMiddleDialog(new PhotoItemClickListener(this));
    }

    /**
     * photo item holder
     */
    public class PhotoItemHolder {
        /**
         * Ties each holder to the enclosing view so its listeners reach the gallery, paths and
         * delegate.
         */
        final PhotoHorizontalScrollView owner = PhotoHorizontalScrollView.this;
        private ScaleImageView photoImage;
        ImageView deleteButton;

        public void bindView(View root) {
            photoImage = (ScaleImageView) root.findViewById(R.id.photo_iv);
            photoImage.setCornerRadius(0);
            photoImage.setTouchFeedbackEnabled(true);
            deleteButton = (ImageView) root.findViewById(R.id.del_iv);
        }

        public void loadImage(final String path) {
            final PicUrl picUrl = new PicUrl(path);
            ImageUrlBuilder.displayImage(photoImage, picUrl, path,
                    R.drawable.lose_img, ScreenUtil.dipToPx(160), ScreenUtil.dipToPx(240));
        }

        public void bindActions(final String path) {
            photoImage.setOnClickListener(new PreviewClickListener(this, path));
            deleteButton.setOnClickListener(new DeleteClickListener(this, path));
        }

    }

    /**
     * Callbacks to the hosting screen. deletePhoto is called after this view has already removed
     * the tile and path. showPreviewPhoto receives the clicked view and the path's index.
     */
    public interface PhotoActionListener {
        /**
         * 直接拍照
         */
        void addPhotoFromCamera();

        /**
         * 从相册添加
         */
        void addPhotoFromAlbum();

        /**
         * 删除照片
         */
        void deletePhoto(String photoPath);

        /**
         * 显示大图
         */
        void showPreviewPhoto(View v, int index);
    }

}
