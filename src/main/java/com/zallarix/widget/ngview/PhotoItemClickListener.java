/*
 * Maps the source dialog's row to the delegate: position 0 calls addPhotoFromCamera and any other
 * position calls addPhotoFromAlbum. Nothing happens without a delegate.
 */
package com.zallarix.widget.ngview;

import android.view.View;
import android.widget.AdapterView;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    final PhotoHorizontalScrollView holder;

    PhotoItemClickListener(PhotoHorizontalScrollView holder) {
        this.holder = holder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (holder.delegate != null) {
            if (position == 0) {
                holder.delegate.addPhotoFromCamera();
            } else {
                holder.delegate.addPhotoFromAlbum();
            }
        }
    }
}
