/*
 * Forwards each role created in a RoleCreateDialog to the owning RolesManagerFragment through
 * addCreatedRole. The fragment then takes care of adding the role.
 */
package com.zallarix.ccplayer.servicemodules.story.fragments;

import com.zallarix.ccplayer.servicemodules.story.models.Role;
import com.zallarix.ccplayer.servicemodules.story.RoleCreateDialog;

class RolesManagerRoleListener implements RoleCreateDialog.OnRoleCreatedListener {
    final RolesManagerFragment fragment;

    RolesManagerRoleListener(RolesManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRoleCreated(Role role) {
        fragment.addCreatedRole(role);
    }
}
