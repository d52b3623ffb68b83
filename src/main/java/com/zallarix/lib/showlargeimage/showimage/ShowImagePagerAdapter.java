/*
 * Reads the image list straight from the activity's imageInfos on every call, so the count and
 * pages follow any removal done there. getItemPosition returns POSITION_NONE, so after
 * notifyDataSetChanged the pager destroys and rebuilds every page. The listeners of each page call
 * back into the owning activity. longClickEnabled is read at press time, so changing it also
 * affects pages already built.
 */
package com.zallarix.lib.showlargeimage.showimage;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zallarix.ccplayer.app.NetworkManager;
import com.zallarix.lib.showlargeimage.decode.ImageDisplayer;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The pages of the large-image viewer: one zoomable PhotoView per image, in a FrameLayout tagged
 * with its index. A page first shows the caller's cached thumbnail, then the image loads from its
 * address. A tap goes to the activity's goBack, a long press (when enabled) to its image menu.
 */
public class ShowImagePagerAdapter extends PagerAdapter {

    private final ShowImageWindowActivity activity;
    private boolean longClickEnabled = true;

    public ShowImagePagerAdapter(ShowImageWindowActivity activity) {
        this.activity = activity;
    }

    public void setLongClickEnabled(boolean longClickEnabled) {
        this.longClickEnabled = longClickEnabled;
    }

    @Override
    public int getCount() {
        return activity.imageInfos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is the FrameLayout that instantiateItem returns, so identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final OnImageInfo info = activity.imageInfos.get(position);
        FrameLayout layout = new FrameLayout(container.getContext());
        // Stores the index at build time; the tag is not updated after later removals.
        layout.setTag(position);
        PhotoView photoView = new PhotoView(container.getContext());
        Bitmap thumb = NetworkManager.getInstance().getBitmap(info.getCacheUrlKey());
        // Recycled bitmaps are skipped because drawing one throws at draw time.
        if (thumb != null && !thumb.isRecycled()) {
            photoView.setImageBitmap(thumb);
        }
        // Prefers the original address and falls back to the compressed one; when both are null,
        // the page keeps only the cached thumbnail, if one was found.
        String url = info.getOriginalImageUrl() != null ? info.getOriginalImageUrl() : info.getCompressImageUrl();
        if (url != null) {
            // Passes the same cache key the thumbnail came from, plus the image's rotation.
            ImageDisplayer.displayImage(url, info.getCacheUrlKey(), null, photoView, 0, info.getRotation());
        }
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                activity.goBack();
            }
        });
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the press unconsumed, both when long press is disabled
                // and when the activity offers no menu items.
                return longClickEnabled && activity.showImageMenu(info);
            }
        });
        layout.addView(photoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the FrameLayout built in instantiateItem, which is the object the pager passes
        // back.
        container.removeView((View) object);
    }
}
