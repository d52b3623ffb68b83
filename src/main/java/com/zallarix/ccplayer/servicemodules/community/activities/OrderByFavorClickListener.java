/*
 * Switches the reply order to ORDER_BY_FAVOR, which is orderType 3. It always closes the dialog
 * first and reloads only when the mode actually changes.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.view.View;

class OrderByFavorClickListener implements View.OnClickListener {
    final WebSubjectArticleActivity activity;

    OrderByFavorClickListener(WebSubjectArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.dismissDialog();
        // Choosing the current mode again skips the reload.
        if (!this.activity.sortMode.equals(WebSubjectArticleActivity.ORDER_BY_FAVOR)) {
            this.activity.sortMode = WebSubjectArticleActivity.ORDER_BY_FAVOR;
            this.activity.orderType = 3;
            this.activity.pullDownToRefresh();
        }
    }
}
