/*
 * Forwards taps and long presses on photo wall items to BasePhotoFragment as onPhotoClick and
 * onPhotoLongClick, passing only the position; the clicked view and item data are ignored.
 */
package com.zallarix.ccplayer.servicemodules.me.fragments;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.photowall.adapters.PhotoWallBaseAdapter;

class PhotoItemClickListener implements PhotoWallBaseAdapter.OnPhotoItemListener {
    final BasePhotoFragment fragment;

    PhotoItemClickListener(BasePhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position, Object data) {
        fragment.onPhotoClick(position);

    }

    @Override
    public void onItemLongClick(View view, int position, Object data) {
        fragment.onPhotoLongClick(position);
    }
}
