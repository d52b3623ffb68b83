/*
 * Dispatches grid taps by view id: the photo view opens the media dialog, the delete view notifies
 * the owner's delete listener, and other ids do nothing.
 */
package com.zallarix.ccplayer.servicemodules.trends.customviews;

import android.view.View;

import com.jiajiu.yxdm.R;

class PicClickListener implements View.OnClickListener {
    final SendPicManager owner;

    PicClickListener(SendPicManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_photo) {
            owner.showMediaDialog();
        } else if (v.getId() == R.id.iv_delete) {
            owner.listener.onDelete();
        }
    }
}
