/*
 * Hides the detail view's keyboard on any touch and returns false, so the touched view still
 * receives the event for its own handling.
 */
package com.zallarix.ccplayer.servicemodules.photowall.customviews;

import android.view.MotionEvent;
import android.view.View;

class ItemTouchListener implements View.OnTouchListener {
    private final PhotoDetailView.HeaderHolder holder;

    ItemTouchListener(PhotoDetailView.HeaderHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        holder.detailView.sendView.hideKeyboard();
        return false;
    }
}
