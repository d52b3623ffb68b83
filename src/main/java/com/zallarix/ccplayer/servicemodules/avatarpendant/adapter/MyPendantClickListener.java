/*
 * Handles a tap on a MyPendantAdapter row. It reports the pendant's id to the adapter's listener,
 * if there is one, and then stores the pendant as the adapter's selectedPendant.
 */
package com.zallarix.ccplayer.servicemodules.avatarpendant.adapter;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.avatarpendant.models.MyPendant;

/**
 * "我的头像挂件"中条目的点击监听器
 */
class MyPendantClickListener implements View.OnClickListener {
    final MyPendantAdapter adapter;
    final MyPendantAdapter.MyPendantViewHolder holder;
    final MyPendant pendant;

    MyPendantClickListener(MyPendantAdapter adapter, MyPendantAdapter.MyPendantViewHolder myPendantViewHolder, MyPendant pendant) {
        this.adapter = adapter;
        this.holder = myPendantViewHolder;
        this.pendant = pendant;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onPendantChosen(pendant.getId());
        }
        // Runs after the callback, so during onPendantChosen getSelectedPendant still returns the
        // earlier choice. The selection is stored even when no listener is set.
        adapter.selectedPendant = pendant;
    }
}
