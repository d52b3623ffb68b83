// Stand-in for the okserver library's DownloadInfo (the library is not served); written from its callers.
package com.lzy.okserver.download;

import com.lzy.okgo.request.BaseRequest;
import com.lzy.okserver.listener.DownloadListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Locale;

/** One download task: its URL (the task key), target file, progress and state. */
public class DownloadInfo {
    String url;
    String taskKey;
    String fileName;
    String targetPath;
    String md5;
    int downloadType;
    long totalLength;
    long downloadLength;
    long networkSpeed;
    long downloadFinishTime;
    float progress;
    int state;
    boolean sendNotification;
    BaseRequest request;
    DownloadListener listener;
    volatile boolean stopped;

    public String getUrl() {
        return url;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public String getFileName() {
        return fileName;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public String getTempPath() {
        return targetPath + ".tmp";
    }

    public int getDownloadType() {
        return downloadType;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public long getDownloadLength() {
        return downloadLength;
    }

    public long getNetworkSpeed() {
        return networkSpeed;
    }

    public long getDownloadFinishTime() {
        return downloadFinishTime;
    }

    public float getProgress() {
        return progress;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public BaseRequest getRequest() {
        return request;
    }

    public DownloadListener getListener() {
        return listener;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void setSendNotification(boolean send) {
        this.sendNotification = send;
    }

    /** An unfinished download keeps going in the background once asked to notify. */
    public boolean isNeedContinueDownloadApkInBackground() {
        return sendNotification && state != DownloadManager.FINISH;
    }

    public String getProgressFormatString() {
        return String.format(Locale.US, "%.1f%%", progress * 100);
    }

    public String getSpeedFormatString() {
        return networkSpeed / 1024 + "KB/s";
    }

    public String getStatusFormatString() {
        switch (state) {
            case DownloadManager.WAITING: return "waiting";
            case DownloadManager.DOWNLOADING: return "downloading";
            case DownloadManager.PAUSE: return "paused";
            case DownloadManager.FINISH: return "finished";
            case DownloadManager.ERROR: return "error";
            default: return "";
        }
    }

    /** Back to the start: progress cleared and partial files removed. */
    public void reset() {
        state = DownloadManager.NONE;
        progress = 0;
        downloadLength = 0;
        if (targetPath != null) {
            new File(getTempPath()).delete();
            new File(targetPath).delete();
        }
    }

    /** 0 when the target file is there, whole, and matches the expected MD5 if one was given; else 1. */
    public int checkFileValidate() {
        File file = targetPath == null ? null : new File(targetPath);
        if (file == null || !file.isFile() || (totalLength > 0 && file.length() != totalLength)) return 1;
        if (md5 == null || md5.isEmpty()) return 0;
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) digest.update(buffer, 0, n);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) hex.append(String.format("%02x", b));
            return hex.toString().equalsIgnoreCase(md5) ? 0 : 1;
        } catch (Exception e) {
            return 1;
        }
    }
}
