/*
 * Lists the comics for one tag. The tag travels as a serializable intent extra, titles the bar
 * with its name and is handed to ComicTagListFragment.
 */
package com.zallarix.ccplayer.servicemodules.comic.activities;

import android.content.Context;
import android.content.Intent;

import com.zallarix.ccplayer.base.BaseTitleBarActivityFragment;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.comic.fragments.ComicTagListFragment;
import com.zallarix.widget.TagView;

public class ComicTagActivity extends BaseTitleBarActivityFragment {
    private TagView.Tag tag;

    public static void start(Context context, TagView.Tag tag, int tagId) {
        Intent intent = new Intent(context, ComicTagActivity.class);
        intent.putExtra("tag", tag);
        // When the tag's id equals tagId, CLEAR_TOP with SINGLE_TOP reuses an existing instance
        // instead of pushing a duplicate. For example, tag id 7 with tagId 7 sets the flags, while
        // tagId 3 opens a new screen.
        if (tag.getId() == tagId) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        context.startActivity(intent);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        this.tag = (TagView.Tag) intent.getSerializableExtra("tag");
    }

    @Override
    protected void bindData() {
        super.bindData();
        this.mTitleBar.setTitle(this.tag.getName());
    }

    @Override
    protected TitleBarFragment createFragment() {
        return ComicTagListFragment.newInstance(this.tag);
    }

    @Override
    public String getAnalyticsEventKey() {
        return "dm_bqdetail_page";
    }
}
