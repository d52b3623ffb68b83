package com.zallarix.ccplayer.servicemodules.community.activities;

import android.view.View;

import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.ClipboardUtil;
import com.jiajiu.yxdm.R;

/**
 * Copy button of the text dialog: copies the scanned text, shows a success message and closes the
 * scanner.
 */
class WholeSituationMipcaActivity$2 implements View.OnClickListener {
    final WholeSituationMipcaActivity activity;
    final String scanResult;

    WholeSituationMipcaActivity$2(WholeSituationMipcaActivity wholeSituationMipcaActivity, String str) {
        this.activity = wholeSituationMipcaActivity;
        this.scanResult = str;
    }

    @Override
    public void onClick(View v) {
        ClipboardUtil.copy(this.activity.getContext(), this.scanResult, AppInfoUtil.getString2(R.string.msg_copy_text_success));
        this.activity.finish();
    }
}
