/*
 * Opens the special topic (hero) page as a screen whose result the caller waits for. start puts
 * the topic into the intent under "specialTopic", and createFragment reads it back to build the
 * single HeroFragment the screen shows.
 */
package com.zallarix.ccplayer.servicemodules.home.activities;

import android.app.Activity;
import android.content.Intent;

import com.zallarix.ccplayer.base.BaseActivityFragment;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.home.fragments.HeroFragment;
import com.zallarix.ccplayer.servicemodules.home.models.SpecialTopic;

/**
 * 专区（英雄）页
 */
public class HeroActivity extends BaseActivityFragment {

    public static void start(Activity activity, int requestCode, SpecialTopic specialTopic) {
        Intent intent = new Intent(activity, HeroActivity.class);
        intent.putExtra("specialTopic", specialTopic);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected TitleBarFragment createFragment() {
        // If the intent has no topic, null is passed on, and HeroFragment then keeps its empty
        // default topic.
        return HeroFragment.newInstance((SpecialTopic) getIntent().getSerializableExtra("specialTopic"));
    }
}
