/*
 * Turns list gestures into red-record loads on the activity: pulling down calls getRedRecord with
 * 1, and pulling up calls it with 2.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.view.View;

import com.zallarix.widget.xlistview.XListView;

class RedRecordRefreshListener implements XListView.RefreshListener {
    final WebSubjectArticleActivity activity;

    RedRecordRefreshListener(WebSubjectArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(View refreshView) {
        this.activity.getRedRecord(1);
    }

    @Override
    public void onPullUpToRefresh(View refreshView) {
        this.activity.getRedRecord(2);
    }
}
