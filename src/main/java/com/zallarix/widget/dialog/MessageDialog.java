/*
 * Builds a vertical dialog with a title, a message and a row of two equal buttons, then fills it
 * through setContent, where null or empty strings hide their views. A click on either button
 * closes the dialog and then calls the listener given for that button. The static configure and
 * show helpers reorder their arguments into setContent and show the dialog; show() also creates
 * it.
 */
package com.zallarix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiajiu.yxdm.R;

/**
 * A dialog with an optional title, a message and up to two buttons. A button click calls its
 * listener and closes the dialog; a button without text is hidden.
 */
public class MessageDialog extends Dialog {

    final TextView titleView;
    final TextView messageView;
    final Button leftButton;
    final Button rightButton;
    final LinearLayout contentView;

    public MessageDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setPadding(padding, padding, padding, padding);
        contentView.setBackgroundResource(R.color.white);
        titleView = new TextView(context);
        // The unit is sp when none is given.
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        contentView.addView(titleView);
        messageView = new TextView(context);
        messageView.setPadding(0, padding, 0, padding);
        contentView.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        leftButton = new Button(context);
        rightButton = new Button(context);
        // Width 0 with weight 1 makes both buttons equally wide; when one is hidden, the other
        // takes the whole row.
        buttons.addView(leftButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(rightButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        contentView.addView(buttons);
        setContentView(contentView);
    }

    public void setContent(String title, String message, String leftText, String rightText,
                           View.OnClickListener leftListener, View.OnClickListener rightListener) {
        titleView.setText(title);
        // A null or empty title removes the view, so the message moves to the top.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        setMessage(message);
        bindButton(leftButton, leftText, leftListener);
        bindButton(rightButton, rightText, rightListener);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    private void bindButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        // A button with null or empty text is gone but still gets a click listener, which matters
        // only if it is shown later.
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        // Each call replaces the previous listener, so calling setContent again rebinds both
        // buttons.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs after the dialog has been asked to close.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /** Fills the dialog and shows it. */
    public static void configure(MessageDialog dialog, String msg, String title, String leftButton,
                                 View.OnClickListener cancelListener, String rightButton, View.OnClickListener confirmListener) {
        // The argument order differs: here msg comes before title and each button's text before
        // its listener, while setContent takes title, message, both texts, then both listeners.
        dialog.setContent(title, msg, leftButton, rightButton, cancelListener, confirmListener);
        dialog.show();
    }

    /** As above; back or a tap outside calls cancelListener. */
    public static void configure(MessageDialog dialog, String msg, String title, String leftButton,
                                 View.OnClickListener cancelListener, String rightButton, View.OnClickListener confirmListener,
                                 DialogInterface.OnCancelListener globalCancelListener) {
        // The cancel listener is set before show. globalCancelListener hears back and outside
        // taps, while cancelListener stays bound to the left button.
        dialog.setOnCancelListener(globalCancelListener);
        configure(dialog, msg, title, leftButton, cancelListener, rightButton, confirmListener);
    }

    public static MessageDialog show(Context context, String msg, String title, String leftButton,
                                     View.OnClickListener cancelListener, String rightButton, View.OnClickListener confirmListener) {
        MessageDialog dialog = new MessageDialog(context);
        // Returned already showing, so the caller can dismiss it later.
        configure(dialog, msg, title, leftButton, cancelListener, rightButton, confirmListener);
        return dialog;
    }
}
