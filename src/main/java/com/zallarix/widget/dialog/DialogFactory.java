/*
 * Builds a small untitled dialog in code, shows it at once and returns it, so the caller only has
 * to dismiss it when the work ends. TYPE_PROGRESS puts a spinner before the message, and any other
 * type shows the message alone.
 */
package com.zallarix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jiajiu.yxdm.R;

/**
 * Makes and shows the waiting dialogs: type 0 a spinner with a message, type 1 a message alone.
 */
public class DialogFactory {

    public static final int TYPE_PROGRESS = 0;
    public static final int TYPE_TIP = 1;

    public static Dialog createDialog(int type, Context context, String message) {
        // Defaults to cancelable, so back or a tap outside closes the dialog.
        return createDialog(type, context, message, true);
    }

    public static Dialog createDialog(int type, Context context, String message, boolean cancelable) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundResource(R.color.white);
        if (type == TYPE_PROGRESS) {
            content.addView(new ProgressBar(context));
        }
        TextView messageView = new TextView(context);
        // Left padding only, to keep the text off the spinner; a tip without a spinner keeps this
        // padding too.
        messageView.setPadding(padding, 0, 0, 0);
        messageView.setText(message);
        content.addView(messageView);
        dialog.setContentView(content);
        dialog.setCancelable(cancelable);
        // Shown here, so callers get back a dialog that is already visible.
        dialog.show();
        return dialog;
    }
}
