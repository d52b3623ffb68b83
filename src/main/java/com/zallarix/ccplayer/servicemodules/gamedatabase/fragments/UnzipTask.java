/*
 * Unzips the downloaded archive into the download directory and sets the fragment's indexUrl to
 * index.html inside the folder ZipUtil reports. It then sends message 1 to the fragment's handler.
 * Unzip errors are only logged when logging is enabled, and they do not stop the message.
 */
package com.zallarix.ccplayer.servicemodules.gamedatabase.fragments;

import com.zallarix.lib.file.StoragePaths;
import com.zallarix.util.AppLogger;
import com.zallarix.util.ZipUtil;

import java.io.File;

class UnzipTask implements Runnable {
    final UnzipCallback callback;

    final File file;

    UnzipTask(final UnzipCallback callback, File file) {
        this.callback = callback;
        this.file = file;
    }

    public void run() {
        try {
            // When unzipping throws, indexUrl keeps its earlier value, and that is what the
            // message-1 handling will see.
            try {
                String folder = ZipUtil.unzip(this.file.getPath(), StoragePaths.getDownloadDir());
                // The path is built by direct concatenation, so it is valid only if both the
                // download dir and the returned folder end with a separator, e.g. "/dl/" + "g1/" +
                // "index.html".
                this.callback.fragment.indexUrl = StoragePaths.getDownloadDir() + folder + "index.html";
            } catch (Exception e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack(this.callback.fragment.getClassSimpleName(), e);
                }
            }

            // the fragment is notified even when unzipping failed
            this.callback.fragment.getHandler().sendEmptyMessage(1);
        } catch (Exception e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack(this.callback.fragment.getClassSimpleName(), e);
            }
        }

    }
}
