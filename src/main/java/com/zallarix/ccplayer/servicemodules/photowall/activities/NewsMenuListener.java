/*
 * Holds one news and acts on the item id chosen from its pop menu; ids other than 1 and 2 do
 * nothing.
 */
package com.zallarix.ccplayer.servicemodules.photowall.activities;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.discovery.models.IPushNews;
import com.zallarix.ccplayer.servicemodules.reports.ReportDialog;
import com.zallarix.widget.popmenu.PopMenuWindow;

/**
 * The menu of a commented news: 1 reports the comment, 2 deletes the news.
 */
class NewsMenuListener implements PopMenuWindow.OnItemClickListener {

    final NewsActivity activity;
    final IPushNews news;

    NewsMenuListener(NewsActivity activity, IPushNews news) {
        this.activity = activity;
        this.news = news;
    }

    @Override
    public void onItemClick(PopMenuWindow menu, View anchor, int pos, int menuItemId) {
        switch (menuItemId) {
            case 1:
                // The report dialog gets 4, the comment id, the sender's uid and 1. It is stored
                // in the activity before showDialog shows it.
                activity.setDialog(new ReportDialog(activity, 4, news.getCommentId(), news.getFromUid(), 1));
                activity.showDialog();
                break;
            case 2:
                // The id is kept in pendingDeleteId, then the delete request (action 0) goes out
                // with no confirmation step.
                activity.pendingDeleteId = news.getId();
                DeleteItemListener.request(activity, news.getId(), 0);
                break;
        }
    }
}
