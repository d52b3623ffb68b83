package com.zallarix.lib.permission;

/**
 * Result of a runtime-permission request made through {@link PermissionHelper}.
 */
public interface PermissionCallback {

    void onPermissionGranted();

    default void onPermissionDenied() {
    }

    /**
     * @param forever true when the user ticked "don't ask again" and the system no longer shows the request
     */
    default void onPermissionDenied(String permission, boolean forever) {
        // By default this falls back to the no-argument form, so an implementer may override
        // either one.
        onPermissionDenied();
    }

    /**
     * Does nothing unless overridden.
     */
    default void onError(String permission, Throwable error) {
    }
}
