/*
 * Click handler that forwards a stored whisper from the whisper screen. It shows a replying
 * progress dialog, flags the activity as forwarding, and then asks the activity to send the
 * whisper with the given type and index.
 */
package com.zallarix.ccplayer.servicemodules.session.activities;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.session.models.Whisper;
import com.zallarix.util.AppInfoUtil;
import com.jiajiu.yxdm.R;

class ReplyClickListener implements View.OnClickListener {

    private final BaseWhisperActivity activity;
    private final Whisper whisper;
    private final int type;
    private final int index;

    ReplyClickListener(BaseWhisperActivity baseWhisperActivity, Whisper whisper, int type, int index) {
        this.activity = baseWhisperActivity;
        this.whisper = whisper;
        this.type = type;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        this.activity.showProcessingDialog(AppInfoUtil.getString2(R.string.replying), false);
        // The flag is set before sendForwardedWhisper, so it is already true when the send begins.
        activity.forwarding = true;
        this.activity.sendForwardedWhisper(this.whisper, this.type, this.index);
    }
}
