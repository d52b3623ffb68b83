/*
 * Opens the recommend post list for one tag. start packs the tag's flag and name into intent
 * extras, and createFragment reads them back into a YXCategory that RecommendFragmentOnly is built
 * from.
 */
package com.zallarix.ccplayer.servicemodules.recommend.activities;

import android.content.Context;
import android.content.Intent;

import com.zallarix.ccplayer.base.ActivityFragment;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.community.mvp.views.RecommendFragmentOnly;
import com.zallarix.ccplayer.servicemodules.home.models.YXCategory;

/**
 * Opened from a post's tag: hosts the recommend list under the tag's name.
 */
public class RecommendTagActivity extends ActivityFragment {

    /**
     * The extra keys written here must match the ones read in createFragment, or the fragment gets
     * defaults.
     */
    public static void start(Context context, int tagFlag, String tagName) {
        Intent intent = new Intent(context, RecommendTagActivity.class);
        intent.putExtra("tagFlag", tagFlag);
        intent.putExtra("tagName", tagName);
        context.startActivity(intent);
    }

    @Override
    protected TitleBarFragment createFragment() {
        // A missing tagFlag extra gives 0 and a missing tagName gives null.
        return RecommendFragmentOnly.createFragment(new YXCategory(getIntent().getIntExtra("tagFlag", 0),
                getIntent().getStringExtra("tagName")));
    }
}
