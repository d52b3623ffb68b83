package com.zallarix.util.file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Files the app saves for the user (images, downloads).
 */
public class FileHelper {

    /** Tells the media scanner about a new or changed file, so galleries show it. */
    public static void refreshFile(Context context, File file) {
        // The file must be fully written first, because the scanner reads it after this returns.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
