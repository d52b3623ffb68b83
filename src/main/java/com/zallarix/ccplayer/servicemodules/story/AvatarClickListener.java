/*
 * Opens the dialog's photo source chooser whenever the avatar view it is attached to is clicked.
 */
package com.zallarix.ccplayer.servicemodules.story;

import android.view.View;

class AvatarClickListener implements View.OnClickListener {

    final RoleCreateDialog dialog;

    AvatarClickListener(RoleCreateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.showPhotoChooser();
    }
}
