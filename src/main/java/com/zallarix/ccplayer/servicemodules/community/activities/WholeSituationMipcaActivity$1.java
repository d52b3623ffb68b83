package com.zallarix.ccplayer.servicemodules.community.activities;

import android.view.View;

/**
 * Cancel button of the text dialog: closes the scanner.
 */
class WholeSituationMipcaActivity$1 implements View.OnClickListener {
    final WholeSituationMipcaActivity activity;

    WholeSituationMipcaActivity$1(WholeSituationMipcaActivity wholeSituationMipcaActivity) {
        this.activity = wholeSituationMipcaActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
