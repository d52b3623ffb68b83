/*
 * Forwards an item tap to the adapter's onItemListener with the view, plus the position and photo
 * captured at bind time. When no listener is set, the tap does nothing.
 */
package com.zallarix.ccplayer.servicemodules.me.adapters;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.photowall.models.YellowPhotoSet;

class YellowPhotoClickListener implements View.OnClickListener {
    final YellowPhotoAdapter adapter;
    final int position;
    final YellowPhotoSet photoSet;

    YellowPhotoClickListener(YellowPhotoAdapter adapter, int position, YellowPhotoSet photoSet) {
        this.adapter = adapter;
        this.position = position;
        this.photoSet = photoSet;
    }

    @Override
    public void onClick(View v) {
        if(adapter.onItemListener != null){
            adapter.onItemListener.onItemClick(v, position, photoSet);
        }
    }
}
