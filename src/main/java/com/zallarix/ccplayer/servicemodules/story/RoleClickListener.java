/*
 * Handles item picks in the role bar for StoryChatHelper. Picking the create-role entry opens the
 * roles manager with the helper's roles; picking any other role makes it the helper's currentRole
 * for new messages.
 */
package com.zallarix.ccplayer.servicemodules.story;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.story.activities.RolesManagerActivity;
import com.zallarix.ccplayer.servicemodules.story.models.Role;

import java.util.ArrayList;

class RoleClickListener implements RoleHorizontalScrollView.OnItemClickListener {

    final StoryChatHelper owner;

    RoleClickListener(StoryChatHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View view, Role role) {
        if (role.isCreateRole()) {
            // the aside role is not managed by the roles manager
            ArrayList<Role> roleList = new ArrayList<>(owner.roles);
            // Index 0 holds the aside that onLayoutReady adds. Removing it from this copy leaves
            // owner.roles itself unchanged.
            roleList.remove(0);
            // StoryChatHelper.onActivityResult handles the result under the same code 44444.
            RolesManagerActivity.startForResult(owner.activity, roleList, 44444);
        } else {
            owner.currentRole = role;
        }
    }
}
