/*
 * Returns from SelectImageActivity to HomeActivity when inType is 0, and to PersonalTrendsActivity
 * for any other value.
 */
package com.zallarix.ccplayer.servicemodules.trends.activities;

import android.content.Intent;
import android.view.View;

import com.zallarix.ccplayer.servicemodules.HomeActivity;

class ReturnHomeClickListener implements View.OnClickListener {
    final SelectImageActivity activity;

    ReturnHomeClickListener(SelectImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i;
        if (activity.inType == 0) {
            i = new Intent(activity, HomeActivity.class);
        }
        else {
            i = new Intent(activity, PersonalTrendsActivity.class);
        }
        // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing instance of the
        // target and delivers the intent to that instance instead of creating a new one.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(i);
    }
}
