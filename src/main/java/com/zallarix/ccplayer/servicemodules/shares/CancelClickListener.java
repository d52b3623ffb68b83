package com.zallarix.ccplayer.servicemodules.shares;

import android.view.View;

import com.zallarix.ccplayer.base.BaseActivity;

/**
 * Cancel button of the share sheet: closes the dialog that shows it.
 */
class CancelClickListener implements View.OnClickListener {

    final ShareView view;

    CancelClickListener(ShareView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // When the view is in any other kind of context, the tap does nothing.
        if (view.getContext() instanceof BaseActivity) {
            ((BaseActivity) view.getContext()).dismissDialog();
        }
    }
}
