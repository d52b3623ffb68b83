/*
 * Handles the dialog's cancel button by dismissing the dialog through the presenter's view; no
 * follow request is sent.
 */
package com.zallarix.ccplayer.servicemodules.fans.presenter;

import android.view.View;

class CancelDialogListener implements View.OnClickListener {
    final FansPresenter presenter;

    CancelDialogListener(FansPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        presenter.view.dismissDialog();
    }
}
