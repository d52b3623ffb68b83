/*
 * Carries a story id and a url through the intent into StoryCoverDetailFragment, which receives
 * both through newInstance.
 */
package com.zallarix.ccplayer.servicemodules.story.activities;

import android.content.Context;
import android.content.Intent;

import com.zallarix.ccplayer.base.BaseActivityFragment;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.story.fragments.StoryCoverDetailFragment;

/**
 * Opens a story from a link that carries its id.
 */
public class StoryCoverDetailActivity extends BaseActivityFragment {

    private int storyId;
    private String url;

    /**
     * Any Context can start it; because it uses startActivity, no result comes back.
     */
    public static void start(Context context, int storyId, String url) {
        Intent intent = new Intent(context, StoryCoverDetailActivity.class);
        intent.putExtra("storyId", storyId);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void getIntentData(Intent intent) {
        // A missing storyId reads as 0 and a missing url as null; both go to the fragment
        // unchanged.
        storyId = intent.getIntExtra("storyId", 0);
        url = intent.getStringExtra("url");
    }

    @Override
    protected TitleBarFragment createFragment() {
        return StoryCoverDetailFragment.newInstance(storyId, url);
    }
}
