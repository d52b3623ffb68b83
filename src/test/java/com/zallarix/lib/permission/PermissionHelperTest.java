/*
 * Checks the PermissionHelper round trip for the camera permission. request() asks the activity,
 * and the test plays the system's answer into onRequestPermissionsResult. The Recorder callback
 * appends one token per outcome, so a single string shows the exact sequence. On one helper, in
 * this order: a denial, a grant after asking again, and an immediate grant once the permission is
 * already held.
 */
package com.zallarix.lib.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    /**
     * Appends "granted;" or "denied:<permission>;" for each callback, so one string comparison
     * checks both the order and the number of calls.
     */
    static class Recorder implements PermissionCallback {
        String result = "";

        @Override
        public void onPermissionGranted() {
            result += "granted;";
        }

        @Override
        public void onPermissionDenied(String permission, boolean forever) {
            result += "denied:" + permission + ";";
        }
    }

    @Test
    public void requestAsksTheActivityAndCallsBackGrantedOrDenied() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder callback = new Recorder();
        PermissionHelper helper = new PermissionHelper(activity)
                .setPermissions(new String[]{Manifest.permission.CAMERA}).setCallback(callback);

        helper.request();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // No callback runs until a permission result arrives.
        assertEquals("", callback.result);

        // a result for another request is left to the activity
        assertEquals(true, helper.onRequestPermissionsResult(asked.requestCode + 1, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED}));
        // A denial for the matching request code reports the denied permission's name.
        helper.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("denied:" + Manifest.permission.CAMERA + ";", callback.result);

        // The permission is still not held in the shadow application, so the helper asks the
        // activity again.
        helper.request();
        asked = shadowOf(activity).getLastRequestedPermission();
        helper.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("denied:" + Manifest.permission.CAMERA + ";granted;", callback.result);

        // once granted, a request calls back at once
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With the permission held, request() calls back granted without a new request.
        helper.request();
        assertEquals("denied:" + Manifest.permission.CAMERA + ";granted;granted;", callback.result);
    }
}
