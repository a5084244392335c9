package app.callback;

/**
 * Told the temperature unit chosen in the popup.
 */
public interface TemperatureCallback {

    /**
     * on unit selected
     *
     * @param unit "C" or "F"
     */
    void onSelected(String unit);
}
