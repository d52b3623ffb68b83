/*
 * Hosts a SubGameHubFragment created with argument 0 and passes activity results on to it. The
 * static starters put unread and title extras on the launch intent, and getIntentData stores
 * unread, defaulting to 0, in unreadCount.
 */
package com.zallarix.ccplayer.servicemodules.trends.activities;

import android.content.Context;
import android.content.Intent;

import com.zallarix.ccplayer.base.ActivityFragment;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.trends.fragments.SubGameHubFragment;

public class TrendsActivity extends ActivityFragment {

    private int unreadCount;

    public static void start(Context context, int unreadCount) {
        // An empty title is passed rather than null.
        startWithTitle(context, unreadCount, "");
    }

    public static void startWithTitle(Context context, int unreadCount, String title) {
        Intent intent = new Intent(context, TrendsActivity.class);
        intent.putExtra("unread", unreadCount);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        unreadCount = intent.getIntExtra("unread", 0);
    }

    @Override
    protected TitleBarFragment createFragment() {
        return SubGameHubFragment.newInstance(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the hosted fragment after the activity's own handling has run.
        mFragment.onActivityResult(requestCode, resultCode, data);
    }
}
