/*
 * Opens the personal badge page for the user id given to launch, passing it as the "uid" extra to
 * the PersonalBadgeFragment this activity hosts.
 */
package com.zallarix.ccplayer.servicemodules.badge.activities;

import android.content.Context;
import android.content.Intent;

import com.zallarix.ccplayer.base.ActivityFragment;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.badge.fragments.PersonalBadgeFragment;

/**
 * Hosts the personal badge page of one user.
 */
public class PersonalBadgeActivity extends ActivityFragment {

    public static void launch(Context context, int uid) {
        Intent intent = new Intent(context, PersonalBadgeActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    @Override
    protected TitleBarFragment createFragment() {
        // A missing extra yields user id 0.
        return PersonalBadgeFragment.newInstance(getIntent().getIntExtra("uid", 0));
    }
}
