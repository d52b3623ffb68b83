/*
 * Provides a QR scanner screen that sets its own title and tip text and then decides what to do
 * with each decoded result. Empty results are ignored. Results that pass the HttpUtils check are
 * either bound as login codes through bindQrc or opened as links. Any other text is shown in a
 * dialog. Every dialog button, and cancelling the dialog, finishes the screen. A successful bind
 * closes it for every result code except one.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.ClipboardUtil;
import com.zallarix.util.LinkClickableSpan;
import com.zallarix.util.scannershop.qr_codescan.MipcaActivity;
import com.google.zxing.Result;
import com.jiajiu.yxdm.R;

public class WholeSituationMipcaActivity extends MipcaActivity {
    public static void startToMe(Context context) {
        context.startActivity(new Intent(context, WholeSituationMipcaActivity.class));
    }

    @Override
    protected void bindData() {
        super.bindData();
        setTitleBarTitle(AppInfoUtil.getString2(R.string.scan_it));
        // The tip is shown with no leading text, and only the trailing message carries content.
        setTipsTv(false, "", true, AppInfoUtil.getString2(R.string.login_yx_357_com_web_publish_platform));
    }

    @Override
    protected void onResultHandler(Result result) {
        super.onResultHandler(result);
        this.mQrcResult = result.getText();
        // mQrcResult is inherited from the scanner base class and is set here before any branch
        // reads it.
        if (!TextUtils.isEmpty(this.mQrcResult)) {
            if (com.lzy.okgo.utils.HttpUtils.b(this.mQrcResult)) {
                // URLs carrying a uuid are bound as login codes, other URLs are opened as links
                int indexOf = this.mQrcResult.indexOf("uuid=");
                if (indexOf != -1) {
                    // The index of "uuid=" is passed on, so bindQrc can take the code from that
                    // position in mQrcResult.
                    bindQrc(indexOf);
                    return;
                }
                LinkClickableSpan.handleLinkWithOptions(this, this.mQrcResult, 0, false, true);
                finish();
                return;
            }
            // Text that fails the HttpUtils check is shown as plain text rather than opened.
            showTextInformationDialog(this.mQrcResult);
        }
    }

    private void showTextInformationDialog(String scanResult) {
        // Cancel finishes the screen, Copy puts the text on the clipboard and then finishes, and
        // dismissing the dialog by cancelling also finishes. Every way out of the dialog therefore
        // leaves the scanner.
        showCommonDialog(AppInfoUtil.getString2(R.string.text_information), scanResult, AppInfoUtil.getString2(R.string.cancel), new CloseScannerClickListener(this), AppInfoUtil.getString2(R.string.copy), new CopyScanResultClickListener(this, scanResult), new CloseScannerCancelListener(this));
    }

    @Override
    protected void handleBindQrcSuccess(int resultCode) {
        super.handleBindQrcSuccess(resultCode);
        // With result code 50005 the scanner stays open after the base handler runs; every other
        // code closes it.
        if (resultCode != 50005) {
            finish();
        }
    }

    static class CloseScannerClickListener implements View.OnClickListener {
        final WholeSituationMipcaActivity activity;

        CloseScannerClickListener(WholeSituationMipcaActivity wholeSituationMipcaActivity) {
            this.activity = wholeSituationMipcaActivity;
        }

        @Override
        public void onClick(View v) {
            this.activity.finish();
        }
    }

    static class CopyScanResultClickListener implements View.OnClickListener {
        final WholeSituationMipcaActivity activity;
        final String scanResult;

        CopyScanResultClickListener(WholeSituationMipcaActivity wholeSituationMipcaActivity, String str) {
            this.activity = wholeSituationMipcaActivity;
            this.scanResult = str;
        }

        @Override
        public void onClick(View v) {
            // The success message is passed to ClipboardUtil together with the text, and the
            // screen closes after copying.
            ClipboardUtil.copy(this.activity.getContext(), this.scanResult, AppInfoUtil.getString2(R.string.msg_copy_text_success));
            this.activity.finish();
        }
    }

    static class CloseScannerCancelListener implements DialogInterface.OnCancelListener {
        final WholeSituationMipcaActivity activity;

        CloseScannerCancelListener(WholeSituationMipcaActivity wholeSituationMipcaActivity) {
            this.activity = wholeSituationMipcaActivity;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            this.activity.finish();
        }
    }
}
