/*
 * Reads the device manufacturer from Build and logs it when debug is on; isSamsung looks for
 * "samsung" anywhere in it, ignoring case.
 */
package com.zallarix.util;

import android.os.Build;

public class DeviceUtils {
    public static boolean isSamsung() {
        return getManufacturer().toLowerCase().indexOf("samsung") != -1;
    }

    public static String getManufacturer() {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug(DeviceUtils.class.getSimpleName(), Build.MANUFACTURER);
        }
        return Build.MANUFACTURER;
    }

}
