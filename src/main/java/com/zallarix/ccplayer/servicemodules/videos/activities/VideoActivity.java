package com.zallarix.ccplayer.servicemodules.videos.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.views.FirstLayerVideoFragment;
import com.jiajiu.yxdm.R;

/**
 * The video section as a screen of its own: the first layer of video browsing (categories),
 * which leads on to the lists and the videos.
 */
public class VideoActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, VideoActivity.class);
        if (!(context instanceof Activity)) {
            // Android requires a new task when starting an activity from a context that isn't an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // Only on first creation. After recreation the restored fragment is already there, and
        // adding another would stack two.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new FirstLayerVideoFragment()).commit();
        }
    }
}
