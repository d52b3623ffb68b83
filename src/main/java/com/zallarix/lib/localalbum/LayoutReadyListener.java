/*
 * Waits for the next global layout of a tiled image view, then hands the path, size and preview
 * bitmap to the adapter's applyImage.
 */
package com.zallarix.lib.localalbum;

import android.graphics.Bitmap;
import android.view.ViewTreeObserver;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

        final LargeImagePagerAdapter adapter;
        final SubsamplingScaleImageView imageView;
        final String path;
        final int width;
        final int height;
        final Bitmap bitmap;

        LayoutReadyListener(LargeImagePagerAdapter adapter, SubsamplingScaleImageView imageView, String path, int width, int height,
                        Bitmap bitmap) {
            this.adapter = adapter;
            this.imageView = imageView;
            this.path = path;
            this.width = width;
            this.height = height;
            this.bitmap = bitmap;
        }

        @Override
        public void onGlobalLayout() {
            adapter.applyImage(imageView, path, width, height, true, bitmap);
            // Removed right after use, so the image is set once rather than on every later layout
            // pass.
            imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
