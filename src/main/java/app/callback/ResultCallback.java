package app.callback;

/**
 * Receives either a result item or an error text from a model call.
 */
public interface ResultCallback<T> {

    /**
     * on result success
     *
     * @param item may be bean, map bean, list bean
     */
    void onSuccess(T item);

    /**
     * on error get result
     *
     * @param error error tip
     */
    void onError(String error);
}
