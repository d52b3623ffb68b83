/*
 * A marker interface: it adds nothing to PermissionCallback and only inherits its methods.
 */
package com.zallarix.lib.permission;

public interface PermissionListener extends PermissionCallback {
}
