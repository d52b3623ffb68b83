/*
 * Opens a preview through the delegate, passing the clicked tile's view and the index of its path
 * in photoPaths.
 */
package com.zallarix.widget.ngview;

import android.view.View;

class PreviewClickListener implements View.OnClickListener {
    final PhotoHorizontalScrollView.PhotoItemHolder itemHolder;
    final String path;

    PreviewClickListener(PhotoHorizontalScrollView.PhotoItemHolder itemHolder, String path) {
        this.itemHolder = itemHolder;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        if (itemHolder.owner.delegate != null) {
            int len = itemHolder.owner.photoPaths.size();
            int currentIndex = 0;
            // Stops at the first equal path, so duplicate paths all preview that index. A path not
            // found leaves the index at 0.
            for (int i = 0; i < len; i++) {
                if (itemHolder.owner.photoPaths.get(i).equals(path)) {
                    currentIndex = i;
                    break;
                }
            }
            itemHolder.owner.delegate.showPreviewPhoto(v, currentIndex);
        }
    }
}
