/*
 * Click handler for the add tile that opens the owner's photo source dialog.
 */
package com.zallarix.widget.ngview;

import android.view.View;

class AddPhotoClickListener implements View.OnClickListener {
    final PhotoHorizontalScrollView holder;

    AddPhotoClickListener(PhotoHorizontalScrollView holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
       holder.showPhotoDialog();
    }
}
