/*
 * Handles a click on a role's name: selects the item, hides any open delete icon, then reports the
 * click to the strip's listener with the clicked name view rather than the item view.
 */
package com.zallarix.ccplayer.servicemodules.story;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.story.models.Role;

class RoleItemClickListener implements View.OnClickListener {
    final RoleHorizontalScrollView scrollView;
    final View itemView;
    final Role role;

    RoleItemClickListener(RoleHorizontalScrollView scrollView, View itemView, Role role) {
        this.scrollView = scrollView;
        this.itemView = itemView;
        this.role = role;
    }

    public void onClick(View v) {
        scrollView.selectRole(itemView, role);
        if (scrollView.longPressedView != null) {
            scrollView.setDeletedImageViewVisible(View.GONE);
        }
        if (scrollView.itemClickListener != null) {
            scrollView.itemClickListener.onItemClick(v, role);
        }
    }
}
