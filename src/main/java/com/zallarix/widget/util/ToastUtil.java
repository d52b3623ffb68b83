/*
 * Shows short toasts through one static Toast reference. Every show first cancels the toast it
 * holds, then builds and shows a new one on the application context. A null context, or a null or
 * empty message, returns without touching the toast on screen. The other public methods each
 * forward to one of the three show forms or to cancel.
 */
package com.zallarix.widget.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.zallarix.ccplayer.app.AppContext;

/**
 * Short toasts for the whole app. One toast is kept, so a new message replaces the one on screen.
 * Callers name the same jobs in several forms: a message alone (shown on the application),
 * a context and a message, or a message, a context and an icon shown above the text.
 */
public class ToastUtil {

    /**
     * The last toast shown, or null after cancel. Each show replaces it.
     */
    private static Toast toast;

    public static void show(String msg) {
        show(AppContext.getInstance(), msg);
    }

    public static void show(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        cancel();
        // Uses the application context so the toast holds no reference to an activity that may
        // finish while the toast is showing.
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void show(String msg, Context context, int iconRes) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        cancel();
        TextView tv = new TextView(context.getApplicationContext());
        tv.setText(msg);
        tv.setGravity(Gravity.CENTER);
        // Puts iconRes above the text at its intrinsic size. An iconRes of 0 shows no icon.
        tv.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        // A Toast created with new has no view of its own, so setView must come before show, or
        // show throws.
        toast = new Toast(context.getApplicationContext());
        toast.setView(tv);
        // Centres this toast on screen with no offset, unlike the default placement used by
        // makeText.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            // Clearing the reference makes a second cancel do nothing.
            toast = null;
        }
    }

    public static void cancelToast() {
        cancel();
    }

    public static void showToast(String msg) {
        show(msg);
    }

    public static void showToast(Context context, String msg) {
        show(context, msg);
    }

    public static void showToast(String msg, Context context, int iconRes) {
        show(msg, context, iconRes);
    }

    public static void showWithIcon(String msg, Context context, int iconRes) {
        show(msg, context, iconRes);
    }

    public static void showIconToast(String msg, Context context, int iconRes) {
        show(msg, context, iconRes);
    }

    public static void showActivityToast(Context context, String msg) {
        show(context, msg);
    }

    public static void showContextToast(Context context, String msg) {
        show(context, msg);
    }

    public static void showWithContext(Context context, String msg) {
        show(context, msg);
    }

    public static void showOnActivity(Context context, String msg) {
        show(context, msg);
    }

    public static void showWarning(Context context, String msg) {
        show(context, msg);
    }

    public static void showErrorToast(Context context, String msg) {
        show(context, msg);
    }

    public static void showErrorToast(String msg) {
        show(msg);
    }

    public static void showGlobal(String msg) {
        show(msg);
    }

    public static void showMessage(String msg) {
        show(msg);
    }

    public static void showShort(String msg) {
        show(msg);
    }

    public static void showText(String msg) {
        show(msg);
    }

    public static void showTips(String msg) {
        show(msg);
    }
}
