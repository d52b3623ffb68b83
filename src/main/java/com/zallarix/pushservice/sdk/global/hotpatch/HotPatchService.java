/*
 * Keeps the hot-patch check state in private shared preferences. onCreate reads the metadata and
 * creates the alarm receiver only when its switch is on. checkHotPatch throttles by the last
 * stored time and the network test, resetCheckTime clears that time so the next check passes the
 * time test, and setHotPatchMode stores the boot-mode flag. onDestroy unregisters the receiver
 * when one was made.
 */
package com.zallarix.pushservice.sdk.global.hotpatch;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zallarix.pushservice.sdk.shared.LogProxy;
import com.zallarix.pushservice.sdk.shared.data.HotPatchMetaData;

import org.slf4j.Logger;

/*
 * Checks for a hot patch on the alarm of AlarmReceiver while the manifest's "hot_patch_switch" is on.
 * The patch server is not part of this project, so a check only records its time; nothing is downloaded.
 */
public class HotPatchService extends Service {
    private static final Logger mLogger = LogProxy.getLogger(HotPatchService.class);
    private static final String KEY_LAST_CHECK = "last_check_time";
    private static final String KEY_BOOT_MODE = "on_boot_patch_mode";

    private HotPatchMetaData mMetaData;
    private AlarmReceiver mAlarmReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        mMetaData = new HotPatchMetaData(this);
        if (mMetaData.isSwitchOn()) {
            mAlarmReceiver = new AlarmReceiver(this);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    void checkHotPatch() {
        long now = System.currentTimeMillis();
        long last = prefs().getLong(KEY_LAST_CHECK, 0);
        // The offset counts seconds: with 3600 and a check stored at 10:00, calls before 11:00
        // return. A missing time reads as 0, so the first check always passes the time test.
        if (now - last < mMetaData.getCheckTimeOffset() * 1000L || !mMetaData.isNetCheckOK(this)) {
            return;
        }
        prefs().edit().putLong(KEY_LAST_CHECK, now).apply();
        mLogger.info("HotPatchService, checked at " + now + ", no patch server configured.");
    }

    void resetCheckTime() {
        prefs().edit().remove(KEY_LAST_CHECK).apply();
    }

    void setHotPatchMode(boolean isOnBootPatchModeEnable) {
        prefs().edit().putBoolean(KEY_BOOT_MODE, isOnBootPatchModeEnable).apply();
    }

    private android.content.SharedPreferences prefs() {
        return getSharedPreferences(HotPatchProtection.DOMAIN, Context.MODE_PRIVATE);
    }

    @Override
    public void onDestroy() {
        if (mAlarmReceiver != null) {
            mAlarmReceiver.unregister();
        }
        super.onDestroy();
    }
}
