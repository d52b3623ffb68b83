/*
 * Completes GIF pages of the large-image pager when GifLoader reports back. Each callback scans
 * the pager's current child pages and picks those whose first child has a tag equal to the
 * callback tag; instantiateItem tags each image view with its path. On success the drawable goes
 * into the GifImageView and is started. In both callbacks the page's second child, its progress
 * bar, is hidden. Each page is assumed to be a FrameLayout with the image first and the progress
 * bar second.
 */
package com.zallarix.lib.localalbum;

import android.view.View;
import android.widget.FrameLayout;

import com.zallarix.lib.gif.GifLoadListener;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

class GifItemUpdater implements GifLoadListener {

        /**
         * Read for its viewPager; while setViewPager has not been called, that is null and nothing
         * is updated.
         */
        final LargeImagePagerAdapter adapter;

        GifItemUpdater(LargeImagePagerAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onGifLoaded(String url, String tag, GifDrawable drawable) {
            if (adapter.viewPager != null) {
                int count = adapter.viewPager.getChildCount();
                for (int i = 0; i < count; i++) {
                    FrameLayout layout = (FrameLayout) adapter.viewPager.getChildAt(i);
                    View child0 = layout.getChildAt(0);
                    if (tag.equals((String) child0.getTag()) ) {
                        if(child0 instanceof GifImageView){

                            GifImageView imageView = (GifImageView) child0;
                            imageView.setImageDrawable(drawable);

                            drawable.start();
                            View progressBar = layout.getChildAt(1);
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        @Override
        public void onGifFailed(String url, String tag) {
            if (adapter.viewPager != null) {
                int count = adapter.viewPager.getChildCount();
                for (int i = 0; i < count; i++) {
                    FrameLayout layout = (FrameLayout) adapter.viewPager.getChildAt(i);
                    View child0 = layout.getChildAt(0);
                    if (tag.equals((String) child0.getTag()) ) {

                        View progressBar = layout.getChildAt(1);
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
