/*
 * Empty generic interface; it declares no methods for implementers.
 */
package weather.callback;

public interface ForecastModel<IModel> {

}
