package com.zallarix.util;

import android.app.Dialog;

/**
 * Listeners of the app's dialogs.
 */
public class DialogHelper {

    /** A two-button dialog's click: isOkClick tells the confirm button from the cancel one. */
    public interface PopupClickListener {
        void onClick(Dialog dialog, boolean isOkClick);
    }
}
