/*
 * Reacts to the load events of one tiled large-image view in the pager. A full load and each kind
 * of error hide the page's loading view. After a full load, if ImageInfo.isScaleToTopLeft accepts
 * the source size, the view is scaled by AttachImageItem.getScaleToScreenSize and centred on
 * ShowImageWindowActivity.zeroPoint. Every override calls super first, so the library's default
 * handling still runs.
 */
package com.zallarix.lib.localalbum;

import android.view.View;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zallarix.lib.showlargeimage.showimage.ImageInfo;
import com.zallarix.lib.showlargeimage.showimage.ShowImageWindowActivity;
import com.zallarix.util.AppLogger;

class ImageReadyListener extends SubsamplingScaleImageView.DefaultOnImageEventListener {

    final LargeImagePagerAdapter adapter;
    final View loadingView;
    /**
     * Source image size read from the file header, not the view size; it decides the initial zoom.
     */
    final int imageWidth;
    final int imageHeight;
    final SubsamplingScaleImageView imageView;

    ImageReadyListener(LargeImagePagerAdapter adapter, View loadingView, int imageWidth, int imageHeight, SubsamplingScaleImageView mSubsamplingScaleImageView) {
        this.adapter = adapter;
        this.loadingView = loadingView;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.imageView = mSubsamplingScaleImageView;
    }

    @Override
    public void onReady() {
        // Only logs; the loading view stays until the full image or an error arrives.
        super.onReady();
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("BrowserAlbumLargeImagesAdapter", "loadImage onReady");
        }
    }

    @Override
    public void onImageLoaded() {
        super.onImageLoaded();
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        // Applied only after a full load; sources that fail the check keep the view's default
        // scale.
        if (ImageInfo.isScaleToTopLeft(imageWidth, imageHeight)) {
            float suitScale = AttachImageItem.getScaleToScreenSize(imageWidth, imageHeight);
            imageView.setScaleAndCenter(suitScale, ShowImageWindowActivity.zeroPoint);
        }

    }

    @Override
    public void onPreviewLoadError(Exception e) {
        super.onPreviewLoadError(e);
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("BrowserAlbumLargeImagesAdapter", "loadImage onPreviewLoadError");
        }
        // A failed preview hides the spinner just as a failed full load or tile load does.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onImageLoadError(Exception e) {
        super.onImageLoadError(e);
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("BrowserAlbumLargeImagesAdapter", "loadImage onImageLoadError");
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onTileLoadError(Exception e) {
        super.onTileLoadError(e);
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("BrowserAlbumLargeImagesAdapter", "loadImage onTileLoadError");
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

}
