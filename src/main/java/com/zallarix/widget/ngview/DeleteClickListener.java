/*
 * Removes one photo tile and its path from the owner and restores the add tile when the gallery
 * falls below its limit. It then refreshes the hint and arrows and tells the delegate which path
 * was deleted.
 */
package com.zallarix.widget.ngview;

import android.view.View;
import android.view.ViewGroup;

class DeleteClickListener implements View.OnClickListener {
    final PhotoHorizontalScrollView.PhotoItemHolder itemHolder;
    final String path;

    DeleteClickListener(PhotoHorizontalScrollView.PhotoItemHolder itemHolder, String path) {
        this.itemHolder = itemHolder;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        View photoItemView = (View) itemHolder.deleteButton.getParent();
        itemHolder.owner.galleryLayout.removeView(photoItemView);

        // Also true with 9 photos plus the add tile under a limit of 10 after one delete. That is
        // why the add tile is detached and re-appended, which moves it to the end rather than
        // adding it twice.
        if (itemHolder.owner.galleryLayout.getChildCount() == itemHolder.owner.maxPhotoCount - 1) {
            ViewGroup addButtonParent = ((ViewGroup) itemHolder.owner.addButton.getParent());
            if (addButtonParent != null) {
                addButtonParent.removeView(itemHolder.owner.addButton);
            }
            itemHolder.owner.galleryLayout.addView(itemHolder.owner.addButton);
        }

        // remove(Object) drops only the first equal path.
        itemHolder.owner.photoPaths.remove(path);

        itemHolder.owner.updateHint();
        itemHolder.owner.updateArrowsDelayed();

        if (itemHolder.owner.delegate != null) {
            itemHolder.owner.delegate.deletePhoto(path);
        }
    }
}
