/*
 * Fills a MessageDialog with a title, a message and two labelled buttons, and returns it unshown.
 * createWithCancelListener goes through create with cancelable forced on, then attaches the cancel
 * listener.
 */
package com.zallarix.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A titled message with two buttons, built unshown (the screen shows it).
 */
public class ConfirmDialog extends MessageDialog {

    public ConfirmDialog(Context context) {
        super(context);
    }

    /** cancelable: whether back or a tap outside may close the dialog. */
    public static ConfirmDialog create(Context context, String title, String message, String leftText,
                                       View.OnClickListener leftListener, String rightText,
                                       View.OnClickListener rightListener, boolean cancelable) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        // setContent takes both texts before both listeners, which is a different order from
        // create's parameters.
        dialog.setContent(title, message, leftText, rightText, leftListener, rightListener);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public static ConfirmDialog createWithCancelListener(Context context, String title, String message, String leftText,
                                                         View.OnClickListener leftListener, String rightText,
                                                         View.OnClickListener rightListener,
                                                         DialogInterface.OnCancelListener cancelListener) {
        // Cancelable is fixed to true here; otherwise back or an outside tap could never reach the
        // cancel listener attached next.
        ConfirmDialog dialog = create(context, title, message, leftText, leftListener, rightText, rightListener, true);
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }
}
