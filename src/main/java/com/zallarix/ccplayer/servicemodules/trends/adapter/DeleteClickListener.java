/*
 * Remembers a trend row's holder, list parent and position, and on click asks that holder to open
 * its bottom delete dialog for the same parent and position.
 */
package com.zallarix.ccplayer.servicemodules.trends.adapter;

import android.view.View;
import android.view.ViewGroup;

class DeleteClickListener implements View.OnClickListener {
    final TrendsAdapter.BaseViewHolder holder;
    final ViewGroup parent;
    final int position;

    DeleteClickListener(TrendsAdapter.BaseViewHolder holder, ViewGroup parent, int position) {
        this.holder = holder;
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        holder.showDeleteDialog(parent, position);
    }
}
