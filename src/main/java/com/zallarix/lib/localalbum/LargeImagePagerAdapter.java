/*
 * Builds one full-screen page per item of the shared system album cursor held by NetworkManager;
 * the page count is fixed at construction from the folder's image count. instantiateItem reads the
 * row's path and date, reads the file header for its size, and picks a GifImageView for GIFs, a
 * PhotoView when ImageDecoder accepts the size as normal, and otherwise a tiled
 * SubsamplingScaleImageView. Pages that are not GIFs also get a video badge. Loading goes through
 * GifLoader, the cache ImageLoader or a layout listener. The helper listener classes call back
 * into this adapter's viewPager, context and applyImage. Page taps reach one click listener, and
 * video badges open SystemAlbumSelectedActivity.
 */
package com.zallarix.lib.localalbum;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zallarix.ccplayer.app.NetworkManager;
import com.zallarix.lib.gif.GifLoader;
import com.zallarix.lib.imagecache.ImageCacheManager;
import com.zallarix.lib.showlargeimage.decode.ImageDecoder;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppLogger;
import com.jiajiu.yxdm.R;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import pl.droidsonroids.gif.GifImageView;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/** Shows the images of the system album cursor, one per page. */
class LargeImagePagerAdapter extends PagerAdapter implements OnClickListener, OnLongClickListener, PhotoViewAttacher.OnPhotoTapListener
{
    private boolean initialLoad = true;
    /**
     * Side of the grid thumbnails, copied from AttachImageItem.sBitmapSize when the adapter is
     * built, and used to look up thumbnails cached at that size.
     */
    private int  bitmapSize;
    /**
     * Read once here; a later change in the folder's count is not reflected until a new adapter is
     * built.
     */
    private int  imageCount;
    /**
     * Also read by the helper listeners; instantiateItem and ImageLoadListener cast it to activity
     * types.
     */
    Context context;
    private OnClickListener clickListener;
    private OnLongClickListener longClickListener;
    /**
     * Set by setViewPager; GifItemUpdater scans its children.
     */
    ViewPager viewPager;
    

    LargeImagePagerAdapter(final Context context) {
        this.context = context;
        this.bitmapSize = AttachImageItem.sBitmapSize;
        imageCount = NetworkManager.getInstance().getImagesCountOfFolder();
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object view) {
        // The object is the FrameLayout returned by instantiateItem.
        final FrameLayout layout = (FrameLayout) view;
        container.removeView(layout);
    }

    @Override
    public int getCount() {
        return imageCount;
    }

    /**
     * Builds a FrameLayout page with the image view first, a video badge next on pages that are
     * not GIFs, and the progress bar last. Any Throwable is logged and the half-built or a new
     * empty FrameLayout is returned, so the pager never receives null.
     */
    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        FrameLayout layout = null;
        try {
            String path = "";
            long dateModified = 0;

            Cursor cursor = NetworkManager.getInstance().getSystemAlbumGridViewCursor();
            // A missing or closed cursor leaves path empty and asks the activity to reload the
            // album; the page is still built from the empty path.
            boolean imagesEmpty = (cursor == null || cursor.isClosed());
            if (!imagesEmpty) {
                // A position outside the cursor also leaves the path empty and the date at 0.
                if (cursor.moveToPosition(position)) {
                    path = AttachImageItem.getUrl(cursor);
                    dateModified = AttachImageItem.getDateModified(cursor);
                }
            }
            else {
                ((BrowserAlbumLargeImagesActivity)context).loadAlbum();
            }

            // Only the header is read; width and height choose the view type and are passed on to
            // the loaders.
            BitmapFactory.Options op = ImageDecoder.readImageOptions(path);
            int imageWidth = op.outWidth;
            int imageHeight = op.outHeight;

            int type = AttachImageItem.getImageType(path);
            boolean isGif = AttachImageItem.isGif(type);
            boolean userNormalView = ImageDecoder.shouldUseNormalView(imageWidth, imageHeight);

            layout = new FrameLayout(context);
            layout.setId(R.id.root_view);
            layout.setBackgroundResource(R.color.black);

            View limageView;
            ImageView videoTagView = null;
            if (isGif) {
                // The GIF view is sized by ImageDecoder.computeTargetSize and centred. Other pages
                // use the screen's short side by long side.
                ImageSize imageSize = ImageDecoder.computeTargetSize(imageWidth, imageHeight);
                LayoutParams imageViewLayoutParams = new LayoutParams(imageSize.getWidth(), imageSize.getHeight());
                limageView = new GifImageView(context);
                imageViewLayoutParams.gravity = Gravity.CENTER;
                limageView.setLayoutParams(imageViewLayoutParams);
            }
            else {
                LayoutParams imageViewLayoutParams = new LayoutParams(ScreenUtil.getMinScreenSize(),
                                ScreenUtil.getMaxScreenSize());
                if (userNormalView) {
                    limageView = new PhotoView(context);
                    imageViewLayoutParams.gravity = Gravity.CENTER;
                    limageView.setLayoutParams(imageViewLayoutParams);
                    ((PhotoView) limageView).setOnPhotoTapListener(this);
                }
                else {
                    limageView = new SubsamplingScaleImageView(context);
                    imageViewLayoutParams.gravity = Gravity.CENTER;
                    limageView.setLayoutParams(imageViewLayoutParams);
                    limageView.setOnClickListener(this);
                }
                // The badge is 60dp square and centred; it is shown and clickable only when the
                // current row's mime type starts with "video/".
                videoTagView = new ImageView(context);
                videoTagView.setId(R.id.videoTagView);
                LayoutParams videoLayoutParams = new LayoutParams(ScreenUtil.dipToPx(60.0f), ScreenUtil.dipToPx(60.0f));
                videoLayoutParams.gravity = Gravity.CENTER;
                videoTagView.setImageResource(R.drawable.icon_video);
                videoTagView.setLayoutParams(videoLayoutParams);
                
                // Reads the row the cursor was moved to above.
                String mineType = AttachImageItem.getMineType(cursor);
                if(mineType !=null && mineType.startsWith("video/")){
                    videoTagView.setVisibility(View.VISIBLE);
                    videoTagView.setOnClickListener(this);
                }else{
                    videoTagView.setVisibility(View.GONE);
                }
            }

            layout.addView(limageView);
            // GIF pages have no badge, so their progress bar is child 1, the index GifItemUpdater
            // uses.
            if (videoTagView!=null) {
                layout.addView(videoTagView);
            }

            View progressBar = new ProgressBar(context);

            LayoutParams progressLayoutParams = new LayoutParams(ScreenUtil.dipToPx(30.0f), ScreenUtil.dipToPx(30.0f));
            progressLayoutParams.gravity = Gravity.CENTER;
            progressBar.setLayoutParams(progressLayoutParams);
            ((ProgressBar) progressBar).setIndeterminateDrawable(ContextCompat.getDrawable(context,R.drawable.progress_rotate));
            layout.addView(progressBar);

            // The image view's tag (the path) is matched by GifItemUpdater. The layout's tag (the
            // position) is read by onVideoTagClicked through the badge's parent.
            limageView.setTag(path);
            layout.setTag(position);
            container.addView(layout);

            // The root_view id set above is what makes onClick forward layout clicks to the outer
            // listener.
            layout.setOnClickListener(this);

            bindListeners(limageView, userNormalView);

            loadItem(position, limageView, progressBar, isGif, userNormalView, path, imageWidth, imageHeight, dateModified);
        }
        catch (Throwable e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
            if (layout == null) {
                layout = new FrameLayout(context);
            }
        }
        return layout;
    }

    /**
     * PhotoView taps go through ViewTapListener; other views get this adapter as click listener.
     * Every image view gets the long-click listener.
     */
    private void bindListeners(View limageView, boolean userNormalView) {
        if (userNormalView && limageView instanceof PhotoView) {
            ((PhotoView) limageView).setOnViewTapListener(new ViewTapListener(this));
        }
        else {
            limageView.setOnClickListener(this);
        }
        limageView.setOnLongClickListener(this);
    }

    /**
     * Takes one of three routes. GIFs go to GifLoader with a GifItemUpdater. Normal images go to
     * loadNormalView. All others become tiled views with an ImageReadyListener, a minimum tile
     * density of 160 dpi and a maximum scale of 50, and are then loaded by loadTiledView.
     */
    private void loadItem(int position, View limageView, View progressBar, boolean isGif, boolean userNormalView, String path,
                    int imageWidth, int imageHeight, long dateModified) {
        if (isGif) {
            GifImageView gifImageView = (GifImageView) limageView;
            gifImageView.setImageBitmap(null);
            // The path is given twice; GifItemUpdater compares the callback tag with the image
            // view's tag, which is also the path.
            GifLoader.displayGifSized(context, gifImageView, progressBar, imageWidth, imageHeight, path, path,
                            new GifItemUpdater(this));
        }
        else {
            if (userNormalView) {
                loadNormalView(position, (PhotoView) limageView, (ProgressBar) progressBar, path, dateModified);
            }
            else {
                SubsamplingScaleImageView subsamplingScaleImageView = (SubsamplingScaleImageView) limageView;
                subsamplingScaleImageView.setOnImageEventListener(
                                new ImageReadyListener(this, progressBar, imageWidth, imageHeight, subsamplingScaleImageView));
                subsamplingScaleImageView.setMinimumTileDpi(160);
                subsamplingScaleImageView.setMaxScale(50.0f);
                loadTiledView(position, subsamplingScaleImageView, path, imageWidth, imageHeight, dateModified);
            }
        }
    }

    /**
     * Shows the grid thumbnail cached for bitmapSize and this date right away when it exists and
     * is not recycled. It then asks the image loader for a 480 by 800 version, with an
     * ImageLoadListener hiding the spinner.
     */
    private void loadNormalView(int position, ImageView limageView, ProgressBar progressBar, String path,
                    long dateModified) {
        progressBar.setVisibility(View.VISIBLE);
        
        // 先显示已缓存的小图
        Bitmap bm = ImageCacheManager.getCachedBitmap(path, bitmapSize, bitmapSize, dateModified);
        if(bm != null && !bm.isRecycled()){
            limageView.setImageBitmap(bm);
        }else{
            limageView.setImageBitmap(null);
        }

        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("HomeActivity", "BrowserAlbumLargeImages pos = " + position + " isUsrNormalView = true path = " + path+"     bitmap = "+bm);
        }
        markLoaded();
        
        //对视频进行处理
        int isVideo = 0;
        // Reads the shared cursor's current row, which is still the row instantiateItem moved to
        // during this same call.
        String mineType = AttachImageItem.getMineType(NetworkManager.getInstance().getSystemAlbumGridViewCursor());
        if(mineType != null && mineType.startsWith("video/")){
            isVideo = 1;
        }
        
        ImageCacheManager.getImageLoader(context).displayInternal(limageView, path, 0, null, ImageView.ScaleType.FIT_CENTER, 480, 800, dateModified, new ImageLoadListener(this, progressBar), 1, 100,-1L,isVideo);
    }

    /**
     * Looks up the cached thumbnail through NetworkManager by its cache-path key. The image is set
     * only after the view's next global layout, using the thumbnail as preview when one was found.
     */
    private void loadTiledView(int position, SubsamplingScaleImageView imageView, String path, int imageWidth, int imageHeight, long dateModified) {
        Bitmap bitmap = null;
        
        // 取已缓存的小图作为预览
        String keypath = ImageCacheManager.getCachePath(path, bitmapSize, bitmapSize, dateModified);
            
        bitmap = NetworkManager.getInstance().getBitmap(keypath);

        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("HomeActivity", "BrowserAlbumLargeImages pos = "+position+" isUsrNormalView = false path = " + path +"     bitmap = "+bitmap);
        }
        ViewTreeObserver vto = imageView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new LayoutReadyListener(this, imageView, path, imageWidth, imageHeight, bitmap));
    }

    /**
     * Sets the tiled source with known dimensions, adding the bitmap as preview when it is
     * non-null. A width or height of 0 or less, as from an unreadable header, leaves the view
     * without an image.
     */
    void applyImage(SubsamplingScaleImageView mSubsamplingScaleImageView, String path, int imageWidth, int imageHeight,
                    boolean isUseNormalView, Bitmap bitmap) {
        markLoaded();
        if (imageWidth > 0 && imageHeight > 0) {
            if (bitmap == null) {
                if (isUseNormalView) {
                    mSubsamplingScaleImageView.setImage(ImageSource.uri(path).dimensions(imageWidth, imageHeight));
                }
                else {
                    mSubsamplingScaleImageView.setImage(ImageSource.uri(path).dimensions(imageWidth, imageHeight));
                }
            }
            else {
                mSubsamplingScaleImageView.setImage(ImageSource.uri(path).dimensions(imageWidth, imageHeight),
                                ImageSource.bitmap(bitmap));
            }
        }
    }

    private void markLoaded() {
        if (initialLoad) {
            initialLoad = false;
        }
    }

    /**
     * Each page is keyed by its own view, because instantiateItem returns the layout itself.
     */
    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }

    /**
     * No pager state is kept; saveState returns null.
     */
    @Override
    public void restoreState(final Parcelable state, final ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        onClick(view);
    }

    /**
     * Only two ids act: root_view forwards to the outer click listener, and videoTagView opens the
     * video. Clicks from other views do nothing here, and exceptions are logged rather than
     * thrown.
     */
    @Override
    public void onClick(View v) {
        try {
            if (R.id.root_view == v.getId()) {
                if(clickListener!=null){
                    clickListener.onClick(v);
                }
            }
            else if (R.id.videoTagView == v.getId()) {
                onVideoTagClicked(v);
            }
        }
        catch (Exception e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debug("BrowserAlbumLargeImagesAdapter", e);
            }
        }
    }

    private void onVideoTagClicked(View v) {
        Cursor cursor = NetworkManager.getInstance().getSystemAlbumGridViewCursor();
        // The position comes from the tag on the badge's parent layout; if the cursor cannot move
        // there, nothing opens.
        if (cursor.moveToPosition((Integer) ((View)v.getParent()).getTag())) {
            String path = AttachImageItem.getUrl(cursor);
            SystemAlbumSelectedActivity.start(context, path);
        }
    }


    @Override
    public boolean onLongClick(View v) {
        if(longClickListener!=null){
            longClickListener.onLongClick(v);
        }
        // Returns false, so the long click is not consumed whatever the outer listener does.
        return false;
    }
    
    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }


    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    

}
