/*
 * Marks the stored download task as selected in the activity's download manager, then tells the
 * adapter which row was chosen.
 */
package com.zallarix.ccplayer.servicemodules.me.activities;

import android.view.View;
import android.widget.AdapterView;

import com.lzy.okserver.download.DownloadInfo;

class MyDownloadItemClickListener implements AdapterView.OnItemClickListener {

    final MyDownloadActivity activity;

    /**
     * The info, view and position are fixed when the listener is built and the onItemClick
     * arguments are ignored, so each listener acts only on the row it was built for.
     */
    final DownloadInfo info;

    final View view;

    final int position;

    MyDownloadItemClickListener(MyDownloadActivity activity, DownloadInfo info, View view, int position) {
        this.activity = activity;
        this.info = info;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        activity.downloadManager.updateSelection(info.getTaskKey(), true);
        activity.adapter.onItemSelected(this.view, this.position);
    }
}
