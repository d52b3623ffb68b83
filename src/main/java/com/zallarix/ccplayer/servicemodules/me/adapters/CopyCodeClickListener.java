/*
 * Copies a transaction record's detail text when its copy button is tapped, by calling copyCode on
 * the adapter the view holder belongs to. The adapter ignores empty detail.
 */
package com.zallarix.ccplayer.servicemodules.me.adapters;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.me.models.TransactionRecord;

class CopyCodeClickListener implements View.OnClickListener {
    final TransactionRecordAdapter.TransactionViewHolder holder;
    final TransactionRecord record;

    CopyCodeClickListener(TransactionRecordAdapter.TransactionViewHolder holder, TransactionRecord record) {
        this.holder = holder;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        holder.adapter.copyCode(record.detail);
    }
}
