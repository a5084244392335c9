package app.callback;

/**
 * Told the outcome of a permission request.
 */
public interface PermissionResultCallback {

    /**
     * All permissions asked for are granted.
     */
    void requestNetwork();

    /**
     * At least one permission was refused.
     */
    void showPermissionFailTip();
}
