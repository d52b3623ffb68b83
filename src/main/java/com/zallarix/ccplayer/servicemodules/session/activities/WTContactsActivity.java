/*
 * Hosts the friend list: the base activity asks createFragment for its content, and start opens
 * the screen with no extras.
 */
package com.zallarix.ccplayer.servicemodules.session.activities;

import android.content.Context;
import android.content.Intent;

import com.zallarix.ccplayer.base.BaseActivityFragment;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.session.fragments.WTContactsFragment;

/**
 * The friend list screen ("my friends"), holding WTContactsFragment.
 */
public class WTContactsActivity extends BaseActivityFragment {

    public static void start(Context context) {
        context.startActivity(new Intent(context, WTContactsActivity.class));
    }

    @Override
    protected TitleBarFragment createFragment() {
        return new WTContactsFragment();
    }
}
