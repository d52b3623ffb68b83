/*
 * Wraps an AlertDialog around one EditText made in the constructor. create sets the title,
 * message, hint, input type and starting text, then adds a cancel button and a confirm button.
 */
package com.zallarix.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.jiajiu.yxdm.R;

/**
 * A titled message with a text field; the confirm button hands the dialog to the listener, which
 * reads the text through {@link #getEditText()}.
 */
public class InputDialog extends AlertDialog {

    private final EditText editText;

    protected InputDialog(Context context) {
        super(context);
        editText = new EditText(context);
        // The field is attached as the dialog's custom view before anything is shown.
        setView(editText);
    }

    public EditText getEditText() {
        return editText;
    }

    public static InputDialog create(Context context, String title, String message, String hint, int inputType,
                                     String text, DialogInterface.OnClickListener confirmListener) {
        InputDialog dialog = new InputDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.editText.setHint(hint);
        dialog.editText.setInputType(inputType);
        dialog.editText.setText(text);
        // With a null listener the cancel button only dismisses the dialog. The cast picks the
        // OnClickListener overload of setButton.
        dialog.setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), (DialogInterface.OnClickListener) null);
        dialog.setButton(BUTTON_POSITIVE, context.getString(R.string.confirm), confirmListener);
        return dialog;
    }
}
