/*
 * Closes the presenter view's current dialog when clicked; it is the dismissing listener of the
 * unfollow confirmation dialog.
 */
package com.zallarix.ccplayer.servicemodules.visituserdetail.presenter;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final VisitUserPresenter presenter;

    DismissDialogListener(VisitUserPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        this.presenter.view.dismissDialog();
    }
}
