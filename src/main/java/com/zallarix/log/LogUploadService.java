package com.zallarix.log;

import android.content.Context;

import com.zallarix.ccplayer.api.ApiUploader;
import com.zallarix.ccplayer.api.ApiUrls;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The app's error log and its upload: each reported error is appended to the log file of its day
 * (files/logs/yyyy-MM-dd.log), which waits there until it is sent to the log server. start sends
 * every waiting file, startUploadOperationLog (the server's request) the file of one day. A file is
 * deleted once the server has taken it; on failure it stays queued.
 */
public class LogUploadService {

    /**
     * Log files live in the app's private files directory, under logs/.
     */
    private static final String DIR = "logs";

    /** Guards the writing of log files, apart from the lock held by uploads. */
    private static final Object WRITE_LOCK = new Object();

    public static File getLogDir(Context context) {
        return new File(context.getFilesDir(), DIR);
    }

    /**
     * A new formatter on each call, because SimpleDateFormat is not thread-safe. Locale.US keeps
     * the digits ASCII, so names always have the form yyyy-MM-dd.log.
     */
    private static String dayName(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date) + ".log";
    }

    /** Appends one line to today's log file, queueing it for upload. */
    public static void queue(Context context, String tag, String msg) {
        // Holding WRITE_LOCK keeps lines from two threads apart and lets upload read a stable file
        // length.
        synchronized (WRITE_LOCK) {
        File dir = getLogDir(context);
        // If the directory can't be created, the line is dropped.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        Date now = new Date();
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now);
        // Append mode; the first line of a day creates its file.
        try (FileWriter writer = new FileWriter(new File(dir, dayName(now)), true)) {
            writer.write(time + " " + tag + " " + msg + "\n");
        } catch (IOException ignored) {
            // the log cannot be written: nothing is queued
        }
        }
    }

    /** The log files waiting for upload. */
    public static File[] getQueuedLogs(Context context) {
        // listFiles gives null when the directory is missing or can't be read, so that counts as
        // an empty queue. Every file in the directory counts, whatever its name.
        File[] files = getLogDir(context).listFiles();
        return files == null ? new File[0] : files;
    }

    /** Sends every queued log file, off the calling thread. */
    public static void start(Context context) {
        // Only the application context goes to the thread, so an Activity is not held for the
        // whole upload.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                uploadAll(appContext);
            }
        }, "LogUploadService").start();
    }

    /** Sends the log file of the given day, off the calling thread. */
    public static void startUploadOperationLog(Context context, final Date date) {
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A day with no file gives nothing to send: upload returns false.
                upload(appContext, new File(getLogDir(appContext), dayName(date)));
            }
        }, "LogUploadService").start();
    }

    /** Sends every queued file now; returns how many the server took. */
    public static synchronized int uploadAll(Context context) {
        int sent = 0;
        for (File file : getQueuedLogs(context)) {
            if (upload(context, file)) {
                sent++;
            }
        }
        return sent;
    }

    /**
     * True only when the server answered 200 and the file was then deleted.
     */
    static synchronized boolean upload(Context context, File file) {
        long length;
        // Only the check and the length are read under WRITE_LOCK. The network call runs outside
        // it, so logging is not blocked while a file is sent.
        synchronized (WRITE_LOCK) {
            if (!file.isFile()) {
                return false;
            }
            length = file.length();
        }
        Map<String, String> params = new HashMap<>();
        // The server gets the day, the file name without ".log".
        params.put("date", file.getName().replace(".log", ""));
        ApiUploader.UploadResponse response = ApiUploader.uploadFile(ApiUrls.getSubappLogUrl(), params, "file", file);
        // With a null response or any other code, the file stays queued.
        if (response != null && response.getCode() == 200) {
            // The length check and the delete share one lock hold, so no line can slip in between
            // them.
            synchronized (WRITE_LOCK) {
                // lines appended during the upload keep the file queued
                return file.length() == length && file.delete();
            }
        }
        return false;
    }
}
