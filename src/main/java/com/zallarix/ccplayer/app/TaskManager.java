/*
 * Runs background work on a cached thread pool and posts UI work through one static Handler. Each
 * submitted task's Future is recorded under its Context in a WeakHashMap, held through
 * WeakReference, so the records keep neither the Context nor the Future alive. After quit shuts
 * the pool down, the next executeTask builds a fresh pool and an empty record map.
 */
package com.zallarix.ccplayer.app;

import android.content.Context;
import android.os.Handler;

import com.lzy.okserver.download.DownloadManager;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 多线程管理中心，按Context记录提交的任务
 */
public class TaskManager {

    private static final String TAG = TaskManager.class.getSimpleName();
    private static TaskManager sInstance = null;
    /**
     * Created with the no-argument constructor when the class is initialized, so it is bound to
     * the Looper of that thread.
     */
    private static Handler handler = new Handler();
    private ExecutorService mExecutor;
    private Map<Context, List<WeakReference<Future<?>>>> mRequestMap;

    private static final int DELAYED_SHORT_TIME = 100; // ms

    /**
     * 单例模式
     */
    protected static TaskManager getInstance() {

        if (null == sInstance) {
            synchronized (DownloadManager.class) {
                if (null == sInstance) {
                    sInstance = new TaskManager();
                }
            }
        }
        return sInstance;
    }

    private TaskManager() {
        createExecutor();
    }

    private void createExecutor() {
        // The pool and the map are replaced together, so records from a shut-down pool are
        // dropped.
        if (null == mExecutor || mExecutor.isShutdown()) {
            mExecutor = Executors.newCachedThreadPool();
            mRequestMap = new WeakHashMap<Context, List<WeakReference<Future<?>>>>();
        }
    }


    /**
     * 可以当前线程提交一个任务
     *
     * @param command 待执行任务(线程）
     */
    public void executeTask(Context context, Runnable command) {
        createExecutor();
        addRequest(context, mExecutor.submit(command));

    }

    /**
     * 停止线程池
     */
    public void quit() {
        if (null != mExecutor) {
            mExecutor.shutdownNow();
        }
    }

    /**
     * 按Context记录执行中的任务
     */
    private void addRequest(Context context, Future<?> future) {
        // A null context still gets its task run, only without a record.
        if (null == context) {
            return;
        }
        List<WeakReference<Future<?>>> rs = mRequestMap.get(context);
        if (null == rs) {
            rs = new LinkedList<WeakReference<Future<?>>>();
            mRequestMap.put(context, rs);
        }
        rs.add(new WeakReference<Future<?>>(future));
    }

    /**
     * 在主线程中执行可以访问到UI
     *
     * @return handler
     */
    public static Handler getHandler() {
        if (null == handler) {
            handler = new Handler();
        }
        return handler;
    }

    public static void runUIDelayed(Runnable r, long delayMillis) {
        getHandler().postDelayed(r, delayMillis);
    }

    public static void runUIDelayed(Runnable r) {
        // Uses DELAYED_SHORT_TIME, so the runnable is posted 100 ms later.
        runUIDelayed(r, DELAYED_SHORT_TIME);
    }

    /**
     * Removes only pending posts of this same Runnable; one already running is not stopped.
     */
    public static void removeRunUI(Runnable r) {
        getHandler().removeCallbacks(r);
    }

    public static void runUI(Runnable r) {
        getHandler().post(r);
    }

}
