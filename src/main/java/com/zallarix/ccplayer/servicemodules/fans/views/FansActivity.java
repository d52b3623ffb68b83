/*
 * Hosts a FansFragment on its own screen. start packs a user and a list type into the launching
 * Intent, and createFragment reads them back to build the fragment with its title bar shown.
 */
package com.zallarix.ccplayer.servicemodules.fans.views;

import android.content.Context;
import android.content.Intent;

import com.zallarix.ccplayer.base.ActivityFragment;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.login.models.User;

import java.io.Serializable;

public class FansActivity extends ActivityFragment{
    public static void start(Context context, User user, int type) {
        Intent intent = new Intent(context, FansActivity.class);
        intent.putExtra("user", (Serializable) user);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected TitleBarFragment createFragment() {
        // A missing "type" extra falls back to 1, the same id given to the first tab in
        // MyFansAndFollowActivity.
        return FansFragment.newInstance((User) getIntent().getSerializableExtra("user")
                , getIntent().getIntExtra("type", 1)
                , true);
    }
}
