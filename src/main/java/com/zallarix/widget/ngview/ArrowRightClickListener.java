/*
 * Scrolls the gallery right by three tile widths, taking the width from the first child. For
 * example, 120 px tiles at scrollX 140 target 500. It then refreshes the arrows 200 ms later.
 */
package com.zallarix.widget.ngview;

import android.view.View;

class ArrowRightClickListener implements View.OnClickListener {
    final PhotoHorizontalScrollView holder;

    ArrowRightClickListener(PhotoHorizontalScrollView holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int childWidth = holder.galleryLayout.getChildAt(0).getWidth();
        int scrollX = holder.scrollView.getScrollX();
        int scrollY = holder.scrollView.getScrollY();
        holder.scrollView.smoothScrollTo(scrollX + (childWidth * 3), scrollY);
        holder.updateArrowsDelayed();
    }
}
