/*
 * Switches the reply order to ORDER_BY_FLOOR, which is orderType 0. It always closes the dialog
 * and reloads only when the mode actually changes.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.view.View;

class OrderByFloorClickListener implements View.OnClickListener {
    final WebSubjectArticleActivity activity;

    OrderByFloorClickListener(WebSubjectArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.dismissDialog();
        // Choosing the current mode again skips the reload.
        if (!this.activity.sortMode.equals(WebSubjectArticleActivity.ORDER_BY_FLOOR)) {
            this.activity.sortMode = WebSubjectArticleActivity.ORDER_BY_FLOOR;
            this.activity.orderType = 0;
            this.activity.pullDownToRefresh();
        }
    }
}
