/*
 * Click listener bound to one role's view. On click it passes its stored view and role to the
 * layout's onClickRoleListener, not the clicked view, and does nothing when no listener is set.
 */
package com.zallarix.ccplayer.servicemodules.story;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.story.models.Role;

class RoleAvatarClickListener implements View.OnClickListener {

    final CreateStoryLayout layout;
    final View view;
    final Role role;

    RoleAvatarClickListener(CreateStoryLayout layout, View view, Role role) {
        this.layout = layout;
        this.view = view;
        this.role = role;
    }

    @Override
    public void onClick(View v) {
        if (layout.onClickRoleListener != null) {
            layout.onClickRoleListener.onItemClick(view, role);
        }
    }
}
