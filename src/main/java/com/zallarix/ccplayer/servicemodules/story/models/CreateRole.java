/*
 * Wraps a single Role under the JSON key "role"; the constructor starts it with a default Role, so
 * getRole returns a Role until setRole replaces it.
 */
package com.zallarix.ccplayer.servicemodules.story.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreateRole implements Serializable {

    private static final long serialVersionUID = 398096115641688605L;

    @SerializedName("role")
    private Role mRole;

    public CreateRole() {
        mRole = new Role();
    }

    public Role getRole() {
        return mRole;
    }

    public void setRole(Role role) {
        mRole = role;
    }
}
