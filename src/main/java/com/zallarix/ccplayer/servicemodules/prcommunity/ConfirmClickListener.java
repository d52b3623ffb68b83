/*
 * Confirm button of the limit dialog. It checks the network and the input, shows the processing
 * dialog and sends the typed code. ActivateCallback later hides that dialog and handles the
 * result.
 */
package com.zallarix.ccplayer.servicemodules.prcommunity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

class ConfirmClickListener implements View.OnClickListener {
    final PrPhotoGridView photoGridView;
    final EditText codeET;

    ConfirmClickListener(PrPhotoGridView photoGridView, EditText codeET) {
        this.photoGridView = photoGridView;
        this.codeET = codeET;
    }

    @Override
    public void onClick(View v) {
        // The network is checked first, so an offline tap with an empty field shows the network
        // message rather than the input prompt.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.show(photoGridView.context, photoGridView.context
                    .getString(R.string.net_error_tips));
            return;
        }
        String code = codeET.getText().toString();
        // Only an empty field is rejected; whitespace is sent as typed.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(photoGridView.context, photoGridView.context
                    .getString(R.string.please_input_code));
            return;
        }
        BaseActivity activity = (BaseActivity) photoGridView.context;
        activity.showProcessingDialog();
        ApiRequests.getPrActiveKeyByCode(photoGridView.getContext(),
                code, new ActivateCallback(this, activity));
    }
}
