/*
 * Handles taps on the three feedback dialog options by position: 0 starts a screenshot, 1 turns
 * the shake feature off, and any other position dismisses the dialog.
 */
package com.zallarix.ccplayer.servicemodules.setting;

import android.view.View;
import android.widget.AdapterView;

import com.zallarix.ccplayer.cache.AppSettings;

class FeedbackItemClickListener implements AdapterView.OnItemClickListener {

    final ShakeHelper owner;

    FeedbackItemClickListener(ShakeHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            owner.takeScreenShot();
        } else if (position == 1) {
            // Saves flag 0 before stopListening unregisters the sensor and clears the activity.
            AppSettings.setShakeDialogFlag(0);
            owner.stopListening(owner.activity);
        } else
            owner.feedbackDialog.dismiss();
    }
}
