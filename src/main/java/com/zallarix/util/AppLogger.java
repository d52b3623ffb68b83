/*
 * Static logging facade over one SLF4J logger; initLogger must run first, because until the logger
 * exists every method skips its log call. trace and debug also require debugEnabled, while info,
 * warn and error log whenever the logger is present. error does more than log: it queues the
 * message for upload through LogUploadService when an AppContext instance exists, and it passes
 * the message to ApiRequests with an error code.
 */
package com.zallarix.util;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.log.LogUploadService;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppLogger {
    /**
     * Starts false; trace and debug produce no output while it is false.
     */
    private static boolean debugEnabled = false;
    private static Logger logger;

    /**
     * Creates the logger only once; repeated calls keep the first instance.
     */
    public static void initLogger() {
        if (logger == null) {
            logger = createLogger();
        }
    }

    private static Logger createLogger() {
        return LoggerFactory.getLogger("YouXin");
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static boolean isLogEnabled() {
        return true;
    }

    public static void trace(String tag, Object msg) {
        if (debugEnabled && logger != null) {
            logger.trace("{} {}", tag, msg);
        }
    }

    public static void debug(String tag, Object msg) {
        if (debugEnabled && logger != null) {
            logger.debug("{} {}", tag, msg);
        }
    }

    public static void debugWithStack(String tag, Throwable e) {
        warn(tag, stackTraceToString(e));
    }

    public static void warnWithStack(String tag, Throwable e) {
        warn(tag, "\n" + stackTraceToString(e));
    }

    /**
     * Returns null for a null throwable; otherwise returns the full printed trace, causes
     * included, as one string.
     */
    public static String stackTraceToString(Throwable e) {
        if (e == null) {
            return null;
        }
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    public static void info(String tag, Object msg) {
        if (logger != null) {
            logger.info("{} {}", tag, msg);
        }
    }

    public static void warn(String tag, Object msg) {
        warnWithFlag(tag, msg, false);
    }

    public static void warnWithFlag(String tag, Object msg, boolean url) {
        if (logger != null) {
            logger.warn("{} {}", tag, msg);
        }
    }

    public static void error(String tag, Object msg) {
        reportError(tag, msg, "error");
    }

    /**
     * String.valueOf turns a null message into "null" before it is queued or sent; the ApiRequests
     * call runs even when the logger or AppContext is absent.
     */
    public static void reportError(String tag, Object msg, String errorCode) {
        String strMsg = String.valueOf(msg);
        if (logger != null) {
            logger.error("{} {}", tag, msg);
        }
        if (AppContext.getInstance() != null) {
            LogUploadService.queue(AppContext.getInstance(), tag, strMsg);
        }
        ApiRequests.logErrorIfConnected(strMsg, errorCode);
    }
}
