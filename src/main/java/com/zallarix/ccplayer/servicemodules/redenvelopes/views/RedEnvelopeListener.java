/*
 * Host for the dialog controller. getTag() supplies the activity used for views, dialogs, the
 * keyboard and the screens it opens. The rest are toast, processing-dialog and result callbacks
 * for send, open and dispatch.
 */
package com.zallarix.ccplayer.servicemodules.redenvelopes.views;

import android.app.Activity;

import com.zallarix.ccplayer.servicemodules.redenvelopes.models.DispatchRedEnvelopes;
import com.zallarix.ccplayer.servicemodules.redenvelopes.models.RobRedEnvelopes;

/// Container of RedEnvelopeDialogController.
public interface RedEnvelopeListener {
    Activity getTag();

    void showToast(String info);

    void showProcessingDialog();

    void hideProcessingDialog();

    void onSendRESuccess();

    void onSendREFail(String code);

    void onOpenRESuccess(RobRedEnvelopes data);

    void onOpenREFail(String code);

    void onDispatchSuccess(String code, DispatchRedEnvelopes data);

    void onDispatchFail(String code);
}
