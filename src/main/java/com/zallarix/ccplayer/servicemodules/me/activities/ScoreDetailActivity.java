/*
 * Starts and hosts a ScoreDetailFragment. start stores type in the intent, and createFragment
 * passes it on, using 0 when the extra is missing.
 */
package com.zallarix.ccplayer.servicemodules.me.activities;

import android.content.Context;
import android.content.Intent;

import com.zallarix.ccplayer.base.ActivityFragment;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.me.fragments.ScoreDetailFragment;

/**
 * Hosts the score (points) records of the signed-in user; type says which records are listed.
 */
public class ScoreDetailActivity extends ActivityFragment {

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, ScoreDetailActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected TitleBarFragment createFragment() {
        // The type is read straight from the launching intent on each call.
        return ScoreDetailFragment.newInstance(getIntent().getIntExtra("type", 0));
    }
}
