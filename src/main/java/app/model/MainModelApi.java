/*
 * Empty interface used as MainPresenter's model type; callers cast to MainModel to use it.
 */
package app.model;

public interface MainModelApi {
}
