/*
 * Opens the comic screen, whose content is a ComicFragment built with false. When data is bound,
 * it queues ComicNewestIdTask on the app context and records a page statistics event.
 */
package com.zallarix.ccplayer.servicemodules.comic.activities;

import android.content.Context;
import android.content.Intent;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.BaseActivityFragment;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.comic.fragments.ComicFragment;
import com.zallarix.util.StatisticsUtil;

public class ComicActivity extends BaseActivityFragment {

    public static void start(Context context) {
        Intent intent = new Intent(context, ComicActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void bindData() {
        super.bindData();

        // The newest-id refresh is handed to AppContext to run rather than being done inline here.
        AppContext.getInstance().executeTask(new ComicNewestIdTask(this));

        StatisticsUtil.onEvent(this, "dm_page");
    }

    @Override
    protected TitleBarFragment createFragment() {
        return ComicFragment.newInstance(false);
    }
}
