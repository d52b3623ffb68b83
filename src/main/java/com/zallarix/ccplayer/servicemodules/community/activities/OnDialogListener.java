package com.zallarix.ccplayer.servicemodules.community.activities;

import android.view.View;

/**
 * A dialog button's listener: a click on the button runs onDialogButtonClick.
 */
public abstract class OnDialogListener implements View.OnClickListener {

    /**
     * Subclasses give only the action; the clicked view is not passed on.
     */
    public abstract void onDialogButtonClick();

    @Override
    public void onClick(View v) {
        onDialogButtonClick();
    }
}
