package weather.callback;

public interface ParsedCallback<T> {
    /**
     * Receives the response body and the key that is passed on to later requests.
     */
    void onParsed(T jsonObject,String apiKey);
}
