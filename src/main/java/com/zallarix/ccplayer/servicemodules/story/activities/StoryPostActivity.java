/*
 * Shows StoryPostFragment for a user id and a story activity id read from the intent, inside its
 * own layout that holds a submit button. The button calls submitJoinedStories on the hosted
 * fragment. setSubmitEnabled lets other code turn the button on or off.
 */
package com.zallarix.ccplayer.servicemodules.story.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.base.BaseActivityFragment;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.story.fragments.StoryPostFragment;

/**
 * Lists the user's posts for a story activity; the submit button sends the marked ones.
 */
public class StoryPostActivity extends BaseActivityFragment {

    private int uid;
    private int activityId;
    private View submitView;

    public static void start(Context context, int uid, int activityId) {
        Intent intent = new Intent(context, StoryPostActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("activityId", activityId);
        context.startActivity(intent);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_story_post);
    }

    @Override
    protected void getIntentData(Intent intent) {
        uid = intent.getIntExtra("uid", 0);
        activityId = intent.getIntExtra("activityId", 0);
    }

    @Override
    protected TitleBarFragment createFragment() {
        // The first argument is null, so the fragment receives only the two ids.
        return StoryPostFragment.newInstance(null, uid, activityId);
    }

    @Override
    protected void setListener() {
        super.setListener();
        submitView = findViewById(R.id.submitBtn);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StoryPostFragment) mFragment).submitJoinedStories();
            }
        });
    }

    public void setSubmitEnabled(boolean enable) {
        // Calls made before setListener has found the button are ignored.
        if (submitView != null) {
            submitView.setEnabled(enable);
        }
    }
}
