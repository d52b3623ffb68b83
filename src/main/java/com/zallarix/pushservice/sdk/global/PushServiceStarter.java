/*
 * Runnable that picks which installed package should host the push service and starts the service
 * there, based on the intent that triggered it. On a package removal that is not an update, it
 * records the removed package so the selector skips it, and the started service gets the same
 * package as an exclusion extra. If selection gives nothing, this app's own package hosts the
 * service. The start only happens when a shared-preferences flag is set or the trigger was the
 * explicit invoke action; otherwise it only logs.
 */
package com.zallarix.pushservice.sdk.global;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zallarix.pushservice.sdk.shared.LogProxy;
import com.zallarix.pushservice.sdk.shared.ServiceAppSelector;

import org.slf4j.Logger;

public class PushServiceStarter implements Runnable {
    private static Logger mLogger = LogProxy.getLogger(PushServiceStarter.class);
    private Context mContext;
    private Intent mInvokedIntent;

    public PushServiceStarter(Context context, Intent invokeIntent) {
        mContext = context;
        mInvokedIntent = invokeIntent;
    }

    @Override
    public void run() {
        // Stays null, meaning nothing to exclude, for every case except a real uninstall.
        String uninstalledPackage = null;
        if (mInvokedIntent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            boolean replace = mInvokedIntent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            // A removal with EXTRA_REPLACING true is an app update where the package comes
            // straight back, so it is not excluded.
            if (!replace) {
                // Package broadcasts carry a "package:<name>" data URI, so the scheme-specific
                // part is the bare package name.
                uninstalledPackage = mInvokedIntent.getData().getSchemeSpecificPart();
                mLogger.info("Uninstall detected: " + uninstalledPackage + ", will exclude this package.");
            }
        }
        String serviceHostPackage = ServiceAppSelector.select(mContext, uninstalledPackage);
        // Covers both a null and an empty result from the selector.
        if (TextUtils.isEmpty(serviceHostPackage)) {
            serviceHostPackage = mContext.getPackageName();
        }
        mLogger.info("DY_PACKAGE PushServiceStarter start " + serviceHostPackage);
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(serviceHostPackage, ZallarixPushService.class.getName()));
        // Lets the intent match components in a host package that is currently in the stopped
        // state.
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        if (mInvokedIntent.hasExtra("BIND_APPLICATION_PACKAGE_NAME")) {
            String packageName = mInvokedIntent.getStringExtra("BIND_APPLICATION_PACKAGE_NAME");
            intent.putExtra("BIND_APPLICATION_PACKAGE_NAME", packageName);
        }
        if (uninstalledPackage != null) {
            intent.putExtra("EXCLUDE_PACKAGE_WHEN_SELECTING", uninstalledPackage);
        }
        // MODE_MULTI_PROCESS makes the read reload the file, so a flag written by another process
        // is seen.
        boolean startFlag = mContext.getSharedPreferences("ZALLARIX_PUSH_STORAGE", Context.MODE_MULTI_PROCESS)
                .getBoolean("KEY_EVENT_HANDLER_START_FLAG", false);
        // The explicit invoke action starts the service even when the flag is false.
        if (startFlag || mInvokedIntent.getAction().equals("com.zallarix.pushservice.sdk.action.INVOKE_PUSH_SERVICE")) {
            try {
                // Any exception from startService is logged and swallowed, so run never throws
                // from here.
                mContext.startService(intent);
            } catch (Exception e) {
                mLogger.info("exception in startService :" + e.getMessage());
            }
        } else {
            mLogger.info("PushServiceStarter do not need to start " + startFlag);
        }
    }

}
