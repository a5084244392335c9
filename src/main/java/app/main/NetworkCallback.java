package app.main;

import app.callback.PermissionCallback;

/**
 * Keeps the PermissionChecker that registers the network callback.
 */
public class NetworkCallback implements PermissionCallback {

    public final PermissionChecker presenter;

    public NetworkCallback(PermissionChecker presenter) {
        this.presenter = presenter;
    }

}
