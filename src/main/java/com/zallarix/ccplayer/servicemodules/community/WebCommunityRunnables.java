package com.zallarix.ccplayer.servicemodules.community;

import com.zallarix.lib.localalbum.AttachImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The jobs the publish screen hands to WebCommunityRunnableHelper: each runs only while that screen
 * is still alive.
 */
public class WebCommunityRunnables {

    /**
     * Takes the picked local images off the UI thread: onLoadEnd runs on the worker thread with
     * true when at least one picked file is still on the device.
     */
    public static abstract class WebCommunityLoadImagesFromLocal implements WebCommunityRunnableHelper.RunInterface {
        private final List<AttachImageItem> mAttachImageItems;

        public WebCommunityLoadImagesFromLocal(List<AttachImageItem> attachImageItems) {
            // The list is kept as given, not copied, so later changes by the caller show up in
            // run.
            mAttachImageItems = attachImageItems;
        }

        public WebCommunityLoadImagesFromLocal(AttachImageItem attachImageItem) {
            // Capacity 1 because this list holds exactly the one item.
            mAttachImageItems = new ArrayList<>(1);
            mAttachImageItems.add(attachImageItem);
        }

        public List<AttachImageItem> getAttachImageItems() {
            return mAttachImageItems;
        }

        public AttachImageItem getAttachImageItem() {
            // Null when there are no items.
            return mAttachImageItems == null || mAttachImageItems.isEmpty() ? null : mAttachImageItems.get(0);
        }

        @Override
        public void run() {
            // Stays false when the list is null or empty, or no picked path exists on disk.
            boolean result = false;
            if (mAttachImageItems != null) {
                for (AttachImageItem item : mAttachImageItems) {
                    // Null items and null paths are skipped. The loop stops at the first file that
                    // exists.
                    if (item != null && item.getImagePath() != null && new java.io.File(item.getImagePath()).exists()) {
                        result = true;
                        break;
                    }
                }
            }
            // Called exactly once per run, whether or not a file was found.
            onLoadEnd(result);
        }

        public abstract void onLoadEnd(boolean result);
    }

    /**
     * Hands a delete of a page image (its type, the page's json and the image's index) to
     * onHandleDeleteEvent.
     */
    public static abstract class WebCommunityDeleteImageClickRunnable implements WebCommunityRunnableHelper.RunInterface {
        private final String mType;
        private final String mJson;
        private final int mImageIndex;

        public WebCommunityDeleteImageClickRunnable() {
            // Without arguments: null type and json, and image index -1.
            this(null, null, -1);
        }

        public WebCommunityDeleteImageClickRunnable(String type, String json, int imageIndex) {
            mType = type;
            mJson = json;
            mImageIndex = imageIndex;
        }

        @Override
        public void run() {
            onHandleDeleteEvent(mType, mJson, mImageIndex);
        }

        public abstract void onHandleDeleteEvent(String type, String json, int imageIndex);
    }

    /**
     * Shows or hides the soft keyboard when run.
     */
    public static abstract class WebCommunitySoftInputRunnable implements WebCommunityRunnableHelper.RunInterface {
        @Override
        public void run() {
            showOrHideSoftInput();
        }

        protected abstract void showOrHideSoftInput();
    }
}
