package com.zallarix.ccplayer.servicemodules.community.activities;

import android.content.DialogInterface;

/**
 * Dismissing the text dialog without a button, for example with back, also closes the scanner.
 */
class WholeSituationMipcaActivity$3 implements DialogInterface.OnCancelListener {
    final WholeSituationMipcaActivity activity;

    WholeSituationMipcaActivity$3(WholeSituationMipcaActivity wholeSituationMipcaActivity) {
        this.activity = wholeSituationMipcaActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.finish();
    }
}
