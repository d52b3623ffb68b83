/*
 * Removes one role item from the strip's container when its delete icon is clicked; bindRole
 * attaches this listener only for non-create roles.
 */
package com.zallarix.ccplayer.servicemodules.story;

import android.view.View;

class DeleteRoleClickListener implements View.OnClickListener {
    final RoleHorizontalScrollView scrollView;
    final View itemView;

    DeleteRoleClickListener(RoleHorizontalScrollView scrollView, View itemView) {
        this.scrollView = scrollView;
        this.itemView = itemView;
    }

    public void onClick(View v) {
        scrollView.itemContainer.removeView(itemView);
    }
}
