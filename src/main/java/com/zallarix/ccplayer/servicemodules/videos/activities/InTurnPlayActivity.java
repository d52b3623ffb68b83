/*
 * Starts the in-turn play screen and hosts one InTurnPlayFragment built from the intent extras.
 * The start methods write the videos, group id, category id and upload flag as extras. onCreate
 * reads them back and passes them on, and it adds the fragment only on a first creation.
 */
package com.zallarix.ccplayer.servicemodules.videos.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.VideoItemData;
import com.zallarix.ccplayer.servicemodules.videos.fragments.InTurnPlayFragment;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;

/**
 * Plays videos one after another, starting with the given ones; the list goes on with the videos
 * of the same group and category.
 */
public class InTurnPlayActivity extends BaseActivity {

    public static void start(Context context, ArrayList<VideoItemData> videos, int groupId, int categoryId) {
        // Callers that don't choose the upload flag get false.
        start(context, videos, groupId, categoryId, false);
    }

    public static void start(Context context, ArrayList<VideoItemData> videos, int groupId, int categoryId,
                             boolean needUploadVideoId) {
        Intent intent = new Intent(context, InTurnPlayActivity.class);
        intent.putExtra("data", videos);
        intent.putExtra("gId", groupId);
        intent.putExtra("id", categoryId);
        intent.putExtra("isNeedUploadVideoId", needUploadVideoId);
        // A context that is not an Activity, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            ArrayList<VideoItemData> videos = (ArrayList<VideoItemData>) intent.getSerializableExtra("data");
            // The argument order differs from start: newInstance takes the category id ("id")
            // before the group id ("gId"), so start(ctx, v, 5, 9) gives newInstance(9, 5, v,
            // false).
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,
                    InTurnPlayFragment.newInstance(intent.getIntExtra("id", 0), intent.getIntExtra("gId", 0),
                            videos, intent.getBooleanExtra("isNeedUploadVideoId", false))).commit();
        }
    }
}
