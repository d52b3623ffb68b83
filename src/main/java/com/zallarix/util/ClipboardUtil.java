package com.zallarix.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import com.zallarix.widget.util.ToastUtil;

/**
 * Copies text to the system clipboard; also tells an emulator from a device.
 */
public class ClipboardUtil {

    public static void copy(Context context, String text) {
        // Without a clipboard service nothing is copied.
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /** Copies the text and shows the given message. */
    public static void copy(Context context, String text, String toast) {
        copy(context, text);
        // The message is shown even when nothing could be copied.
        ToastUtil.show(context, toast);
    }

    /** Whether the app runs in an emulator, which cannot compress videos. */
    public static boolean isEmulator(Context context) {
        // A match in any one Build field is enough.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk");
    }
}
