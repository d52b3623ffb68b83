/*
 * Handles a tap on a child row of PendantExpandableAdapter and hands the whole Pendant to the
 * adapter's listener, if one is set.
 */
package com.zallarix.ccplayer.servicemodules.avatarpendant.adapter;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.avatarpendant.models.Pendant;

/**
 * "所有头像挂件"中条目的点击监听器
 */
class PendantClickListener implements View.OnClickListener {
    final PendantExpandableAdapter adapter;
    final PendantExpandableAdapter.PendantViewHolder holder;
    final Pendant pendant;

    PendantClickListener(PendantExpandableAdapter adapter, PendantExpandableAdapter.PendantViewHolder holder, Pendant pendant) {
        this.adapter = adapter;
        this.holder = holder;
        this.pendant = pendant;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            // Unlike MyPendantClickListener, this stores no selection in the adapter. A row is
            // highlighted only by Pendant.isSelected when it is bound.
            adapter.listener.onPendantChosen(pendant);
        }
    }
}
