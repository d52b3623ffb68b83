/*
 * Hosts a NewGameStrategyFragment, passing it the game id, zone id and title taken from the launch
 * extras. createFragment reads the fields that getIntentData fills, so it has to be called after
 * getIntentData; otherwise it sees 0 and null.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.content.Context;
import android.content.Intent;

import com.zallarix.ccplayer.base.BaseActivityFragment;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.community.fragments.NewGameStrategyFragment;

public class NewGameStrategyActivity extends BaseActivityFragment {

    private int gid;
    private int gZoneId;
    private String title;

    public static void startToMe(Context activity, int gid, int gZoneId, String title) {
        Intent intent = new Intent(activity, NewGameStrategyActivity.class);
        intent.putExtra("gid", gid);
        intent.putExtra("gZoneId", gZoneId);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * Sends only the game id, so gZoneId reads as 0 and title as null.
     */
    public static void startToMe(Context activity, int gid) {
        Intent intent = new Intent(activity, NewGameStrategyActivity.class);
        intent.putExtra("gid", gid);
        activity.startActivity(intent);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // A missing id becomes 0 rather than -1.
        gid = intent.getIntExtra("gid", 0);
        gZoneId = intent.getIntExtra("gZoneId", 0);
        title = intent.getStringExtra("title");
    }

    @Override
    protected TitleBarFragment createFragment() {
        return NewGameStrategyFragment.createFragment(gid, gZoneId, title, true);
    }
}
