package weather.callback;

public interface ParsedCallback<T> {
    /**
     * Receives the response body and the data type that is passed on to later requests.
     */
    void onParsed(T response, String dataType);
}
