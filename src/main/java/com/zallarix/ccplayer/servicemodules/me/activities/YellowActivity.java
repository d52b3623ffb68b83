/*
 * Screen that hosts a CosPlayFragment. start logs a statistics event, then launches it with a
 * title extra, which getIntentData stores and createFragment passes on as the fragment's title
 * argument.
 */
package com.zallarix.ccplayer.servicemodules.me.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zallarix.ccplayer.base.ActivityFragment;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.me.fragments.CosPlayFragment;
import com.zallarix.util.StatisticsUtil;

public class YellowActivity extends ActivityFragment {

    public static void start(Context context) {
        // Passes an empty string, so the fragment gets an empty title rather than none.
        start(context, "");
    }

    public static void start(Context context, String title) {

        StatisticsUtil.onEvent(context, "flsq_tab");

        Intent intent = new Intent(context, YellowActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    private String title;

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // createFragment copies this field, so it must be set first; an intent without the extra
        // leaves it null.
        title = intent.getStringExtra("title");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected TitleBarFragment createFragment() {
        mFragment = new CosPlayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        mFragment.setArguments(bundle);
        return mFragment;
    }
}
