/*
 * Shows each arrow only when the owner reports room to scroll that way, and sets it GONE
 * otherwise.
 */
package com.zallarix.widget.ngview;

import android.view.View;

class ArrowVisibilityUpdater implements Runnable {
    final PhotoHorizontalScrollView holder;

    ArrowVisibilityUpdater(PhotoHorizontalScrollView holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.leftArrow.setVisibility(holder.canScrollLeft() ? View.VISIBLE : View.GONE);
        holder.rightArrow.setVisibility(holder.canScrollRight() ? View.VISIBLE : View.GONE);
    }
}
