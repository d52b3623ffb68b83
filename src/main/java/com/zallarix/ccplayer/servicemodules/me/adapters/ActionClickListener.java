/*
 * Forwards a tap on a downloading row's action button to the adapter's itemListener, passing the
 * button view and the DownloadInfo captured when the row was bound. Nothing happens if no listener
 * is set.
 */
package com.zallarix.ccplayer.servicemodules.me.adapters;

import android.view.View;

import com.lzy.okserver.download.DownloadInfo;

class ActionClickListener implements View.OnClickListener {
    final DownloadListAdapter.DownloadingHolder holder;
    final DownloadInfo info;

    ActionClickListener(DownloadListAdapter.DownloadingHolder downloadingHolder, DownloadInfo downloadInfo) {
        holder = downloadingHolder;
        info = downloadInfo;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.itemListener != null) {
            holder.adapter.itemListener.onActionClick(holder.actionButton, info);
        }
    }
}
