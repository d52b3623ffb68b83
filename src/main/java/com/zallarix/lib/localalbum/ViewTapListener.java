/*
 * Sends PhotoView taps to the adapter's onClick and drops the tap coordinates.
 */
package com.zallarix.lib.localalbum;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class ViewTapListener implements PhotoViewAttacher.OnViewTapListener {

        final LargeImagePagerAdapter adapter;

        ViewTapListener(LargeImagePagerAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onViewTap(View view, float f, float f1) {
            // onClick acts only on the root_view and videoTagView ids.
            adapter.onClick(view);
        }
    }
