/*
 * Activity that hosts a new HomeFragment through the base class's createFragment hook; startToMe
 * opens it from a Context with an explicit Intent that carries no extras.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.views;

import android.content.Context;
import android.content.Intent;

import com.zallarix.ccplayer.base.BaseActivityFragment;
import com.zallarix.ccplayer.base.TitleBarFragment;

public class RecommendActivity extends BaseActivityFragment {

    public RecommendActivity() {
    }

    public static void startToMe(Context context) {
        Intent intent = new Intent(context, RecommendActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected TitleBarFragment createFragment() {
        return new HomeFragment();
    }
}
