/*
 * Handles taps on the quit dialog's bottom sheet and calls quitCircle on YXCircleInfoActivity for
 * the matching row.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import android.view.View;
import android.widget.AdapterView;

import com.jiajiu.yxdm.R;

class QuitCircleItemClickListener implements AdapterView.OnItemClickListener {

    final YXCircleInfoActivity activity;

    QuitCircleItemClickListener(YXCircleInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Dispatches on the clicked row's view id, not its position; rows with any other id are
        // ignored.
        switch (view.getId()) {
            case R.id.id_bottom_dialog_item_quite_circle:
                activity.quitCircle();
                break;
        }
    }
}
