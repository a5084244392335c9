package app.callback;

/**
 * Marker for what listens to the network state once the permissions are granted.
 */
public interface PermissionCallback {
}
