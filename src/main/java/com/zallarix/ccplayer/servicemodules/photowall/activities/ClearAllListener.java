package com.zallarix.ccplayer.servicemodules.photowall.activities;

import android.view.View;

/**
 * The confirm button of "clear all": clears the news on the server, then the list.
 */
class ClearAllListener implements View.OnClickListener {

    final NewsActivity activity;

    ClearAllListener(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog();
        // Id 0 with action 1: no single news is named, the whole list is cleared.
        DeleteItemListener.request(activity, 0, 1);
    }
}
