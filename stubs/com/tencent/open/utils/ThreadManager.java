/* Stand-in for the QQ SDK (com.tencent.tauth / com.tencent.open, not served by any registry): QQ is never installed here, so every request ends in onCancel. */
package com.tencent.open.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadManager {

    public static Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
