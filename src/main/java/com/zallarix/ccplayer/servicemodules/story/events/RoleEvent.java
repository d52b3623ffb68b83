package com.zallarix.ccplayer.servicemodules.story.events;

import com.zallarix.ccplayer.servicemodules.story.models.Role;

/**
 * A role was selected or unselected in the roles manager.
 */
public class RoleEvent {
    private final Role role;
    private final boolean selected;

    public RoleEvent(Role role, boolean selected) {
        this.role = role;
        this.selected = selected;
    }

    public Role getRole() {
        return role;
    }

    /**
     * The state the role should have after the tap, not the state it had when tapped.
     */
    public boolean isSelected() {
        return selected;
    }
}
