/*
 * Builds a vertical dialog holding a message, a horizontal progress bar and a button. create()
 * fills it in without showing it; the caller shows it and feeds setProgress as the download
 * advances. The button closes the dialog before calling its listener, while the cancel listener
 * hears only back or a tap outside. setForceMode takes away both ways out.
 */
package com.zallarix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jiajiu.yxdm.R;

/**
 * Shows a download's progress (0..100) with a button that sends it to the background. In force
 * mode the download can't be left: no button, no cancel.
 */
public class DownloadProgressDialog extends Dialog {

    private final ProgressBar progressBar;
    private final Button button;

    public DownloadProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundResource(R.color.white);
        TextView messageView = new TextView(context);
        // The framework id lets create() find this view again with findViewById, because no field
        // holds it.
        messageView.setId(android.R.id.message);
        content.addView(messageView);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // With a maximum of 100, setProgress takes a percentage: 50 fills half the bar.
        progressBar.setMax(100);
        content.addView(progressBar);
        button = new Button(context);
        content.addView(button);
        setContentView(content);
    }

    public static DownloadProgressDialog create(Context context, String message, String buttonText,
                                                final View.OnClickListener buttonListener,
                                                DialogInterface.OnCancelListener cancelListener) {
        final DownloadProgressDialog dialog = new DownloadProgressDialog(context);
        ((TextView) dialog.findViewById(android.R.id.message)).setText(message);
        dialog.button.setText(buttonText);
        dialog.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so the listener runs with it already closed.
                // Dismissing does not call the cancel listener.
                dialog.dismiss();
                if (buttonListener != null) {
                    buttonListener.onClick(v);
                }
            }
        });
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }

    public void setForceMode(boolean force) {
        // Not cancelable means back and outside taps no longer close it. With the button gone as
        // well, only code can dismiss it.
        setCancelable(!force);
        button.setVisibility(force ? View.GONE : View.VISIBLE);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }
}
