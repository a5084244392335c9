/*
 * Permission callback that keeps a reference to the PermissionChecker which created it.
 */
package app.main;

import app.callback.PermissionCallback;

public class NetworkCallback implements PermissionCallback {

    public final PermissionChecker permissionChecker;

    public NetworkCallback(PermissionChecker permissionChecker) {
        this.permissionChecker = permissionChecker;
    }

}
