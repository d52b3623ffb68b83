/*
 * Opens a comic directory screen for a given directory id, passing the id through the launch
 * intent and then into a ComicDirectoryFragment's arguments.
 */
package com.zallarix.ccplayer.servicemodules.comic.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zallarix.ccplayer.base.BaseActivityFragment;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.comic.fragments.ComicDirectoryFragment;

public class ComicDirectoryActivity extends BaseActivityFragment {
    private int directoryId;

    public static void start(Context context, int directoryId) {
        Intent intent = new Intent(context, ComicDirectoryActivity.class);
        intent.putExtra("id", directoryId);
        // CLEAR_TOP removes the activities above an existing instance in the task instead of
        // stacking another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void getIntentData(Intent intent) {
        // Falls back to 0 when the intent has no "id" extra.
        directoryId = intent.getIntExtra("id", 0);
    }

    @Override
    protected TitleBarFragment createFragment() {
        ComicDirectoryFragment comicDirectoryFragment = new ComicDirectoryFragment();
        Bundle arguments = new Bundle();
        // Reuses the "id" key for the fragment arguments.
        arguments.putInt("id", directoryId);
        comicDirectoryFragment.setArguments(arguments);
        return comicDirectoryFragment;
    }
}
