/*
 * Installs itself as the default uncaught-exception handler, remembering whichever handler was
 * there before. Each uncaught throwable is logged through AppInfoUtil with its stack text; because
 * handleException returns false on every path, the saved previous handler then receives it, and
 * only when none was saved does the process wait three seconds, kill itself and exit with code 10.
 * toStackTraceString and countDuplicates build a cause-chain trace that trims frames shared with
 * the preceding trace.
 */
package com.zallarix.ccplayer.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Process;

import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;

/**
 * CrashHandler实现了UncaughtExceptionHandler接口，当有未处理的异常发生时，
 * 就会执行到uncaughtException这个函数中，在这个函数中记录错误日志。
 */
@SuppressLint("StaticFieldLeak")
class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler sCrashHandler;
    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    public static final boolean DEBUG = true;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (null == sCrashHandler) {
            sCrashHandler = new CrashHandler();
        }
        return sCrashHandler;
    }

    public void init(Context context) {
        mContext = context;
        // The handler in place before this call is kept for delegation in uncaughtException.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (!handleException(e, true) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(t, e);
        } else {
            try {
                // Reached only when no previous handler was saved; the pause delays the kill by
                // three seconds.
                Thread.sleep(3000);
            } catch (InterruptedException interrupted) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack("HomeActivity", interrupted);
                }
            }
            Process.killProcess(Process.myPid());
            System.exit(10);
        }
    }

    private static boolean handleException(Throwable ex, boolean isReport) {
        // A null throwable is neither logged nor reported and yields false.
        if (ex == null) {
            return false;
        }
        if (!isReport) {
            ex.printStackTrace();
        } else {
            AppInfoUtil.logError(ex, AppLogger.stackTraceToString(ex));
        }
        return false;
    }

    /**
     * 将异常及其cause链转换成堆栈字符串
     *
     * @param e 异常
     * @return 堆栈字符串
     */
    private static String toStackTraceString(Throwable e) {
        StringBuilder stackTraceSb = new StringBuilder();
        stackTraceSb.append(e.toString()).append("\n");
        StackTraceElement[] lastElements = e.getStackTrace();

        for (StackTraceElement ste : lastElements) {
            stackTraceSb.append("\tat ").append(ste).append("\n");
        }

        while (e != null) {
            stackTraceSb.append("Caused by: \n");
            stackTraceSb.append(e).append("\n");
            StackTraceElement[] currentElements = e.getStackTrace();
            // Frames at the tail that match the previous trace are counted and left out, then
            // summarized as "... N more".
            int sameNum = countDuplicates(currentElements, lastElements);
            for (int i = 0; i < currentElements.length - sameNum; ++i) {
                stackTraceSb.append("\tat ").append(currentElements[i]).append("\n");
            }
            if (sameNum > 0) {
                stackTraceSb.append("\t... ").append(sameNum).append(" more").append("\n");
            }
            // 切换待下一个循环的数组
            lastElements = currentElements;
            e = e.getCause();
        }

        return stackTraceSb.toString();
    }

    /**
     * @param elements1 stackTrace1
     * @param elements2 stackTrace2
     * @return stackTrace1与stackTrace2末尾重复的个数
     */
    private static int countDuplicates(StackTraceElement[] elements1, StackTraceElement[] elements2) {
        // 从后向前对比
        int duplicatesNum = 0;
        // Walks both arrays from their ends and stops at the first mismatch; for example a 5-frame
        // trace whose last two frames equal the last two of a 3-frame trace gives 2, and empty
        // arrays give 0.
        for (int i = elements2.length - 1, j = elements1.length - 1; i >= 0 && j >= 0; --i, --j) {
            if (elements2[i].equals(elements1[j])) {
                ++duplicatesNum;
            } else {// 一个找不到就可以返回了
                return duplicatesNum;
            }
        }
        return duplicatesNum;
    }
}
