/*
 * Click listener whose only effect is calling loadData on the BasePhotoFragment it holds.
 */
package com.zallarix.ccplayer.servicemodules.me.fragments;

import android.view.View;

class PhotoRetryClickListener implements View.OnClickListener {
    final BasePhotoFragment fragment;

    PhotoRetryClickListener(BasePhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadData();
    }
}
