package app.callback;

/**
 * Reports failure only; there is no success path.
 */
public interface ErrorCallback {

    /**
     * on error
     *
     * @param error error tip
     */
    void onFailure(String error);
}
