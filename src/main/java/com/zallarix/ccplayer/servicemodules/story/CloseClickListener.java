/*
 * Dismisses the dialog when the close view is clicked, which also fires the dialog's own dismiss
 * listener.
 */
package com.zallarix.ccplayer.servicemodules.story;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final RoleCreateDialog dialog;

    CloseClickListener(RoleCreateDialog roleCreateDialog) {
        dialog = roleCreateDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
