/*
 * Hosts StoryCoverFragment on a screen started for a result. The caller supplies the request code,
 * and the fragment takes no arguments.
 */
package com.zallarix.ccplayer.servicemodules.story.activities;

import android.app.Activity;
import android.content.Intent;

import com.zallarix.ccplayer.base.BaseActivityFragment;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.story.fragments.StoryCoverFragment;

/**
 * Story covers by category; the picked cover comes back under "cover".
 */
public class StoryCoverActivity extends BaseActivityFragment {

    public static void startForResult(Activity activity, int requestCode) {
        // No extras are sent; the caller matches the reply by its request code.
        activity.startActivityForResult(new Intent(activity, StoryCoverActivity.class), requestCode);
    }

    @Override
    protected TitleBarFragment createFragment() {
        return StoryCoverFragment.newInstance();
    }
}
