/*
 * Shows the downloads held by the shared DownloadManager in a single list with no paging. The list
 * is a copy of downloadManager.h(), taken when the screen binds and again on each pull-down
 * refresh. A refresh replaces the adapter instead of updating it, and the old adapter's listeners
 * are cleared first; they are cleared again in onDestroy.
 */
package com.zallarix.ccplayer.servicemodules.me.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.servicemodules.me.adapters.DownloadListAdapter;
import com.jiajiu.yxdm.R;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;

import java.util.ArrayList;

/**
 * 我的下载: the downloads on this device, those still running first, then the finished ones.
 */
public class MyDownloadActivity extends BaseXListViewActivity<DownloadInfo> {

    DownloadManager downloadManager;
    DownloadListAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyDownloadActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_title_bar_xlistview);
    }

    @Override
    protected void bindData() {
        downloadManager = DownloadManager.getInstance();
        adapter = new DownloadListAdapter(this, new ArrayList<>(downloadManager.h()));
        setAdapter(adapter);
        super.bindData();
        setTitleBarTitle("我的下载");
        // The whole list is there at once, so the load-more footer is turned off and the load is
        // marked done right away.
        handleFooterView(false);
        succeed();
    }

    @Override
    protected void pullDownToRefresh() {
        super.pullDownToRefresh();
        // Clearing here leaves listeners only on the adapter that is about to be shown.
        adapter.clearListeners();
        adapter = new DownloadListAdapter(this, new ArrayList<>(downloadManager.h()));
        setAdapter(adapter);
        // The new adapter is also set on the list view, so its rows come from the fresh copy.
        getListView().setAdapter(adapter);
        succeed();
    }

    @Override
    protected void onDestroy() {
        adapter.clearListeners();
        super.onDestroy();
    }
}
