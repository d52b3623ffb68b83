/*
 * Builds and shows the long-press menu for a trends list row, reading the Trends object from the
 * row view's tag and treating the long id j as a row kind. The fragment's menuItems list is reused
 * across presses. Copy is offered unless j is 2. For kind 3, the i-th comment decides between
 * Delete for the user's own comment and Report for anyone else's. For other kinds, Report appears
 * only on trends by other users. A fresh CommentMenuListener then gets the trend, the kind and the
 * selected comment before the dialog opens.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.zallarix.ccplayer.servicemodules.trends.models.Trends;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsComment;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;

class BaseGameHubLongClickListener implements AdapterView.OnItemLongClickListener {

    final BaseGameHubRefreshListViewFragment fragment;

    BaseGameHubLongClickListener(BaseGameHubRefreshListViewFragment baseGameHubRefreshListViewFragment) {
        this.fragment = baseGameHubRefreshListViewFragment;
    }

    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The row view's tag must hold the Trends object, because its uid and comments are read
        // below.
        Trends trends = (Trends) view.getTag();
        if (this.fragment.menuItems == null) {
            this.fragment.menuItems = new ArrayList();
        } else {
            this.fragment.menuItems.clear();
        }
        if (j != 2) {
            this.fragment.menuItems.add(this.fragment.getString2(R.string.copy));
        }
        // For kind 3, i is an index into the trend's comments rather than a list position, and it
        // is bounds-checked before use.
        if (j != 3) {
            if (trends.getUid() != this.fragment.account.getUid()) {
                this.fragment.menuItems.add(this.fragment.getString2(R.string.report));
            }
        } else if (!(trends.getComments() == null || trends.getComments().size() <= i)) {
            TrendsComment trendsComment = trends.getComments().get(i);
            // Stamps the comment with its parent trend id so the menu actions that follow can find
            // the trend.
            trendsComment.setTrendsId(trends.getId());
            if (trendsComment.getFromUid() == this.fragment.account.getUid()) {
                this.fragment.menuItems.add(this.fragment.getString2(R.string.delete));
            } else {
                this.fragment.menuItems.add(this.fragment.getString2(R.string.report));
            }
        }
        // No dialog opens when the list is empty, for example kind 2 on the user's own trend, or
        // when the fragment is detached.
        if (!(this.fragment.menuItems.isEmpty() || this.fragment.getActivity() == null)) {
            // The listener is rebuilt for each long press so it holds the current trend and row
            // type. Its comment is then set through setComment.
            this.fragment.commentMenuListener = this.fragment.new CommentMenuListener(trends, (int) j);
            if (j == 3 && trends.getComments() != null && i < trends.getComments().size()) {
                this.fragment.commentMenuListener.setSelectedComment(trends.getComments().get(i));
            } else {
                this.fragment.commentMenuListener.setSelectedComment(null);
            }
            this.fragment.showMiddleDialog(this.fragment.menuItems, this.fragment.commentMenuListener);
        }
        // Always consumes the long press, so no normal click follows it.
        return true;
    }
}
