/*
 * Hosts RolesManagerFragment for a list of story roles carried in the intent under the roles
 * extra. startForResult puts the list in, getIntentData reads it back, and createFragment hands it
 * to the fragment.
 */
package com.zallarix.ccplayer.servicemodules.story.activities;

import android.app.Activity;
import android.content.Intent;

import com.zallarix.ccplayer.base.BaseActivityFragment;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.story.fragments.RolesManagerFragment;
import com.zallarix.ccplayer.servicemodules.story.models.Role;

import java.util.ArrayList;

/**
 * Lets the user pick a story's roles; the chosen roles come back under "roles".
 */
public class RolesManagerActivity extends BaseActivityFragment {

    private ArrayList<Role> roles;

    public static void startForResult(Activity activity, ArrayList<Role> roles, int requestCode) {
        Intent intent = new Intent(activity, RolesManagerActivity.class);
        // ArrayList is not Parcelable, so this resolves to the Serializable overload; every Role
        // in the list must serialize too.
        intent.putExtra("roles", roles);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void getIntentData(Intent intent) {
        roles = (ArrayList<Role>) intent.getSerializableExtra("roles");
        // A missing extra becomes an empty list, so the fragment is never given null.
        if (roles == null) {
            roles = new ArrayList<>();
        }
    }

    @Override
    protected TitleBarFragment createFragment() {
        return RolesManagerFragment.newInstance(roles);
    }
}
