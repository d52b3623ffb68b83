/*
 * Configured by chained setters, several of which are aliases, and then request() either reports
 * granted at once or asks the system for the missing permissions under the code kept in
 * pendingCode. The activity must forward its permission results; the helper answers only a result
 * carrying pendingCode, clears it, and reports either the first denied permission or a grant.
 * destroy drops the callback, after which results are still consumed but reported to no one.
 */
package com.zallarix.lib.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the user for runtime permissions through the Activity and calls the callback back with
 * granted or denied. The activity hands its onRequestPermissionsResult on to this helper.
 */
public class PermissionHelper {

    private static final int DEFAULT_REQUEST_CODE = 0x5e01;

    private final Activity activity;
    private Context context;
    /**
     * Empty by default, so request() with no permissions set reports granted straight away.
     */
    private String[] permissions = new String[0];
    private int[] rationales;
    /**
     * Only the first code is ever used.
     */
    private int[] requestCodes;
    private PermissionCallback callback;
    private Object tag;
    /**
     * -1 means no request is waiting for its result.
     */
    private int pendingCode = -1;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
        // Toasts use the activity unless setContext gives another context.
        this.context = activity;
    }

    public PermissionHelper setPermissions(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * Like the other alias setters, returns the same helper so calls can be chained.
     */
    public PermissionHelper withPermissions(String[] permissions) {
        return setPermissions(permissions);
    }

    public PermissionHelper setRationales(int[] resIds) {
        this.rationales = resIds;
        return this;
    }

    public PermissionHelper setRationaleResIds(int[] resIds) {
        return setRationales(resIds);
    }

    public PermissionHelper setRationaleMessages(int[] resIds) {
        return setRationales(resIds);
    }

    public PermissionHelper withRationale(int[] resIds) {
        return setRationales(resIds);
    }

    public PermissionHelper setRequestCodes(int[] codes) {
        this.requestCodes = codes;
        return this;
    }

    public PermissionHelper withRequestCodes(int[] codes) {
        return setRequestCodes(codes);
    }

    public PermissionHelper setCallback(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    public PermissionHelper setPermissionCallback(PermissionCallback callback) {
        return setCallback(callback);
    }

    public PermissionHelper withCallback(PermissionCallback callback) {
        return setCallback(callback);
    }

    public PermissionHelper setContext(Context context) {
        this.context = context;
        return this;
    }

    public PermissionHelper setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PermissionHelper setRequestTag(Object tag) {
        return setTag(tag);
    }

    public PermissionHelper setTarget(Object tag) {
        return setTag(tag);
    }

    public PermissionHelper withTag(Object tag) {
        return setTag(tag);
    }

    public void request() {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            // Below Android M the check is skipped, so nothing is missing and the request is
            // granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (callback != null) {
                // Runs synchronously inside request(), before it returns.
                callback.onPermissionGranted();
            }
            return;
        }
        // Codes {7, 8} give 7; null or an empty array gives the default code.
        pendingCode = requestCodes != null && requestCodes.length > 0 ? requestCodes[0] : DEFAULT_REQUEST_CODE;
        // Only the permissions not yet held are requested.
        activity.requestPermissions(missing.toArray(new String[0]), pendingCode);
    }

    /**
     * @return true when the result is not this helper's, so that the activity handles it
     */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A foreign code, or any result after pendingCode went back to -1, returns true so the
        // activity handles it itself.
        if (requestCode != pendingCode) {
            return true;
        }
        // Cleared before the callbacks so a repeated delivery of the same result is passed on.
        pendingCode = -1;
        for (int i = 0; i < permissions.length; i++) {
            // Fewer results than permissions count as a denial, which covers the empty arrays of
            // an interrupted request.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // forever is true when the system would no longer show its rationale for this
                // permission.
                boolean forever = !activity.shouldShowRequestPermissionRationale(permissions[i]);
                if (rationales != null && rationales.length > 0 && context != null) {
                    // Shows the first rationale whichever permission was denied.
                    Toast.makeText(context, rationales[0], Toast.LENGTH_SHORT).show();
                }
                if (callback != null) {
                    callback.onPermissionDenied(permissions[i], forever);
                }
                // Stops at the first denial; later permissions are not reported.
                return false;
            }
        }
        if (callback != null) {
            callback.onPermissionGranted();
        }
        return false;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Never consumes the result; the activity always handles it.
        return true;
    }

    public void destroy() {
        // After this a late result still clears pendingCode but calls no one.
        callback = null;
        tag = null;
    }
}
