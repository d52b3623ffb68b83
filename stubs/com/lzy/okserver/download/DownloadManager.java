// Stand-in for the okserver library's DownloadManager (the library is not served); written from its callers, on okhttp.
package com.lzy.okserver.download;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.BaseRequest;
import com.lzy.okserver.a.a_2;
import com.lzy.okserver.listener.DownloadListener;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Response;

/**
 * Runs downloads one task per URL (the task key) on a small pool: each writes the body to a .tmp
 * file beside its target and renames it when whole. Listeners hear of progress, the end and
 * failures on the main thread; each change of state, and a finished download, is also posted on
 * EventBus.
 */
public class DownloadManager {
    public static final int NONE = 0, WAITING = 1, DOWNLOADING = 2, PAUSE = 3, FINISH = 4, ERROR = 5;

    private static final DownloadManager INSTANCE = new DownloadManager();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Tasks are held only in this list, so they are gone once the process ends; okserver also
     * keeps its download tasks in its database.
     */
    private final List<DownloadInfo> tasks = new ArrayList<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private String targetFolder;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public static DownloadManager a() {
        return INSTANCE;
    }

    public void setTargetFolder(String folder) {
        this.targetFolder = folder;
    }

    private String getTargetFolder() {
        if (targetFolder == null) {
            targetFolder = new File(Environment.getExternalStorageDirectory(), "download").getAbsolutePath();
        }
        return targetFolder;
    }

    public synchronized DownloadInfo getDownloadInfo(String taskKey) {
        for (DownloadInfo info : tasks) {
            if (info.taskKey != null && info.taskKey.equals(taskKey)) return info;
        }
        return null;
    }

    public DownloadInfo d(String taskKey) {
        return getDownloadInfo(taskKey);
    }

    private synchronized List<DownloadInfo> getAllTask() {
        return new ArrayList<>(tasks);
    }

    public List<DownloadInfo> g() {
        return getAllTask();
    }

    public List<DownloadInfo> h() {
        return getAllTask();
    }

    /** Adds (or restarts) the download of request to targetFolder/fileName under taskKey. */
    public DownloadInfo a(String fileName, String md5, String taskKey, BaseRequest request, DownloadListener listener,
            int type) {
        DownloadInfo info;
        synchronized (this) {
            info = getDownloadInfo(taskKey);
            if (info == null) {
                info = new DownloadInfo();
                info.taskKey = taskKey;
                tasks.add(info);
            } else if (info.state == DOWNLOADING || info.state == WAITING) {
                return info;
            }
        }
        info.url = request.getUrl();
        info.fileName = fileName;
        info.md5 = md5;
        info.request = request;
        info.downloadType = type;
        info.targetPath = new File(getTargetFolder(), fileName).getAbsolutePath();
        if (listener != null) info.listener = listener;
        start(info);
        return info;
    }

    /** Restarts a task from its request. */
    public DownloadInfo a(String fileName, String taskKey, BaseRequest request, DownloadListener listener,
            boolean isRestart, int type) {
        DownloadInfo old = getDownloadInfo(taskKey);
        return a(fileName, old != null ? old.md5 : null, taskKey, request, listener, type);
    }

    /** Pauses a task. */
    public void a(String taskKey) {
        DownloadInfo info = getDownloadInfo(taskKey);
        if (info != null && (info.state == DOWNLOADING || info.state == WAITING)) {
            info.stopped = true;
            changeState(info, PAUSE);
        }
    }

    /** Starts a task again from its first byte. */
    public void c(String taskKey) {
        DownloadInfo info = getDownloadInfo(taskKey);
        if (info != null && info.request != null) {
            info.reset();
            start(info);
        }
    }

    public void removeTask(String taskKey, boolean deleteFile) {
        DownloadInfo info = getDownloadInfo(taskKey);
        if (info == null) return;
        info.stopped = true;
        synchronized (this) {
            tasks.remove(info);
        }
        if (deleteFile) info.reset();
    }

    /** Stops every running task. */
    public void i() {
        for (DownloadInfo info : getAllTask()) a(info.taskKey);
    }

    private void start(final DownloadInfo info) {
        info.stopped = false;
        changeState(info, WAITING);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(info);
            }
        });
    }

    private void download(final DownloadInfo info) {
        if (info.stopped) return;
        changeState(info, DOWNLOADING);
        File temp = new File(info.getTempPath());
        temp.getParentFile().mkdirs();
        try (Response response = info.request.execute()) {
            if (!response.isSuccessful()) throw new java.io.IOException("HTTP " + response.code());
            info.totalLength = response.body().contentLength();
            long start = System.currentTimeMillis();
            // Each run writes the temp file from its first byte, so a paused task starts over when
            // started again; okserver resumes from the length already downloaded.
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (info.stopped) return;
                    out.write(buffer, 0, n);
                    info.downloadLength += n;
                    long elapsed = Math.max(1, System.currentTimeMillis() - start);
                    info.networkSpeed = info.downloadLength * 1000 / elapsed;
                    info.progress = info.totalLength > 0 ? (float) info.downloadLength / info.totalLength : 0;
                    notifyProgress(info);
                }
            }
            if (info.totalLength <= 0) info.totalLength = info.downloadLength;
            File target = new File(info.targetPath);
            target.delete();
            if (!temp.renameTo(target)) throw new java.io.IOException("cannot write " + target);
            info.progress = 1;
            changeState(info, FINISH);
            info.downloadFinishTime = System.currentTimeMillis();
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (info.listener != null) info.listener.b(info);
                    EventBus.getDefault().post(info);
                }
            });
        } catch (final Exception e) {
            changeState(info, ERROR);
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (info.listener != null) info.listener.a(info, e.getMessage(), e);
                }
            });
        }
    }

    /** Every change of state is posted on EventBus as an a_2 event. */
    private void changeState(final DownloadInfo info, final int state) {
        info.state = state;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new a_2(state, info));
            }
        });
    }

    private void notifyProgress(final DownloadInfo info) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (info.listener != null) info.listener.a(info);
            }
        });
    }
}
