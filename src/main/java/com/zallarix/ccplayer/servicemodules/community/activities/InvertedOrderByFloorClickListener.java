/*
 * Switches the reply order to reverse floor order. It always closes the dialog, and only when
 * sortMode differs does it set orderType to 2 and reload.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.view.View;

class InvertedOrderByFloorClickListener implements View.OnClickListener {
    final WebSubjectArticleActivity activity;

    InvertedOrderByFloorClickListener(WebSubjectArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.dismissDialog();
        // Picking the order that is already active only closes the dialog, with no reload.
        if (!this.activity.sortMode.equals(WebSubjectArticleActivity.INVERTED_ORDER_BY_FLOOR)) {
            this.activity.sortMode = WebSubjectArticleActivity.INVERTED_ORDER_BY_FLOOR;
            this.activity.orderType = 2;
            this.activity.pullDownToRefresh();
        }
    }
}
