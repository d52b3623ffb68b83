/*
 * Close button of the limit dialog: asks the hosting BaseActivity to dismiss its current dialog,
 * so the grid view's context must be a BaseActivity.
 */
package com.zallarix.ccplayer.servicemodules.prcommunity;

import android.view.View;

import com.zallarix.ccplayer.base.BaseActivity;

class CloseDialogListener implements View.OnClickListener {
    final PrPhotoGridView gridView;

    CloseDialogListener(PrPhotoGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onClick(View v) {
        ((BaseActivity) gridView.context).dismissDialog();
    }
}
