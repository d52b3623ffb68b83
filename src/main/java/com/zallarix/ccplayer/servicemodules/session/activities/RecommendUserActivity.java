/*
 * Hosts a RecommendUserFragment, passing along the title it was started with.
 */
package com.zallarix.ccplayer.servicemodules.session.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zallarix.ccplayer.base.BaseActivityFragment;
import com.zallarix.ccplayer.base.TitleBarFragment;

public class RecommendUserActivity extends BaseActivityFragment {
    private String title;

    public RecommendUserActivity() {
    }

    /**
     * The title travels under the "title" extra, which getIntentData reads into the field used by
     * createFragment.
     */
    public static void start(Context context,String title) {
        Intent intent = new Intent(context,RecommendUserActivity.class);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        this.title = intent.getStringExtra("title");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected TitleBarFragment createFragment() {
        // No category is passed; an empty title makes the fragment hide its title bar.
        return RecommendUserFragment.newInstance(title, null);
    }
}
