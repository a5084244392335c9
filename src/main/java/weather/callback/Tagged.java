/*
 * Marker interface with no methods.
 */
package weather.callback;

public interface Tagged {
}
