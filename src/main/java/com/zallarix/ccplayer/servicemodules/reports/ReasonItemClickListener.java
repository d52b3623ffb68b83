/*
 * Reacts to a tap on a reason row in ReportDialog. It enables and restyles the confirm button,
 * then records the tapped row in the dialog and marks it selected in the adapter.
 */
package com.zallarix.ccplayer.servicemodules.reports;

import android.view.View;
import android.widget.AdapterView;

import com.jiajiu.yxdm.R;

class ReasonItemClickListener implements AdapterView.OnItemClickListener {

    final ReportDialog dialog;

    ReasonItemClickListener(ReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.confirmView.setEnabled(true);
        dialog.confirmView.setBackgroundResource(R.drawable.tv_avatar_pendent);
        // Tapping the row that is already selected skips the adapter refresh, because the
        // highlight would not change.
        if (position != dialog.selectedIndex) {
            dialog.selectedIndex = position;
            dialog.reasonAdapter.setSelectedPosition(position);
        }
    }
}
