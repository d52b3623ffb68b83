/*
 * Reads a category id, a group id and a TagView.Tag from the intent, shows the tag's name as the
 * title and adds a VideoListFragment built from the three values.
 */
package com.zallarix.ccplayer.servicemodules.videos.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.servicemodules.videos.fragments.VideoListFragment;
import com.zallarix.widget.TagView;
import com.jiajiu.yxdm.R;

/**
 * The videos of one tag, within a category and group, under the tag's name.
 */
public class VideoListTagActivity extends TitleBarActivity {
    private TagView.Tag tag;
    private int categoryId;
    private int groupId;

    public static void start(Context context, int categoryId, int groupId, TagView.Tag tag) {
        Intent intent = new Intent(context, VideoListTagActivity.class);
        intent.putExtra("id", categoryId);
        intent.putExtra("gId", groupId);
        intent.putExtra("tag", tag);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list_tag);
        if (savedInstanceState == null) {
            // Uses the fields as they stand once super.onCreate returns; if getIntentData has not
            // run by then, the fragment gets 0, 0 and null. A restored instance already holds the
            // fragment, so the fragment is added only on a first creation.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,
                    VideoListFragment.newInstance(categoryId, groupId, tag)).commit();
        }
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // A missing id or gId extra defaults to 0.
        categoryId = intent.getIntExtra("id", 0);
        groupId = intent.getIntExtra("gId", 0);
        tag = (TagView.Tag) intent.getSerializableExtra("tag");
    }

    @Override
    protected void bindData() {
        super.bindData();
        // A missing tag extra gives an empty title.
        setTitleBarTitle(tag == null ? "" : tag.getName());
    }
}
