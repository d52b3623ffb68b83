package com.zallarix.ccplayer.servicemodules.yxcircle.fragments;

import android.view.View;

/** The order dialog's "master only" entry: shows only the master's posts. */
class MasterViewClickListener implements View.OnClickListener {
    final YXCircleFragment fragment;

    MasterViewClickListener(YXCircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.mOrderPostDialog.dismiss();
        // Reloads only when switching to master view. Picking it again just closes the dialog.
        if (!fragment.mIsViewMaster) {
            fragment.mIsViewMaster = true;
            fragment.refresh();
        }
    }
}
