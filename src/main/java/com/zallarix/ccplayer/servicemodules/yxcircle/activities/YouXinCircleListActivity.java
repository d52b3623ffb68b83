/*
 * Hosts the circle list fragment inside the shared fragment-activity base, which takes the
 * fragment from createFragment, and offers start as the entry point.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zallarix.ccplayer.base.BaseActivityFragment;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.yxcircle.fragments.YouXinCircleListFragment;

public class YouXinCircleListActivity extends BaseActivityFragment {


    public static void start(Context context) {
        context.startActivity(new Intent(context, YouXinCircleListActivity.class));
    }

    /**
     * Not calling super leaves the bundle without the view and fragment state the framework would
     * normally save, so a recreated activity starts fresh.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        /* no super */
    }

    @Override
    protected TitleBarFragment createFragment() {
        // A new fragment is made on each call, with no saved state carried over.
        return new YouXinCircleListFragment();
    }
}
