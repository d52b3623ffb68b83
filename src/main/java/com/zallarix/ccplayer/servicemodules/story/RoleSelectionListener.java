/*
 * Reacts to a role pick inside CreateStoryLayout. It forbids voice input when the aside role is
 * picked and allows it for any other role, resizes the roles area for that role, and then passes
 * the pick on to the layout's onClickRoleListener if one is set.
 */
package com.zallarix.ccplayer.servicemodules.story;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.story.models.Role;

class RoleSelectionListener implements RoleHorizontalScrollView.OnItemClickListener {

        final CreateStoryLayout layout;

        RoleSelectionListener(CreateStoryLayout layout) {
            this.layout = layout;
        }

        @Override
        public void onItemClick(View view, Role role) {
            if (role.isAside()) {
                layout.setVoiceForbidden(true);
            } else {
                layout.setVoiceForbidden(false);
            }
            layout.adjustRolesHeight(role);

            if (layout.onClickRoleListener != null) {
                layout.onClickRoleListener.onItemClick(view, role);
            }
        }
    }
