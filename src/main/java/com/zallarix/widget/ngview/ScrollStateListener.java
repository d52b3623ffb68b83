/*
 * Refreshes arrow visibility, 200 ms later through the owner, on every scroll state change the
 * scroll view reports.
 */
package com.zallarix.widget.ngview;

import com.zallarix.widget.StrengthHorizontalScrollView;

class ScrollStateListener implements StrengthHorizontalScrollView.OnScrollStateChangedListener {
    final PhotoHorizontalScrollView holder;

    ScrollStateListener(PhotoHorizontalScrollView holder) {
        this.holder = holder;
    }

    @Override
    public void onScrollStateChanged(StrengthHorizontalScrollView.ScrollType scrollType) {
        holder.updateArrowsDelayed();
    }
}
