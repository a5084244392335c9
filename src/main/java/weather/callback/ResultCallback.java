/*
 * Single-method callback that hands back a result of type T.
 */
package weather.callback;

public interface ResultCallback<T> {
    void onResult(T result);
}
