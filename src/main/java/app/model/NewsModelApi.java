/*
 * Empty interface that types NewsPresenter's model and is implemented by NewsModel.
 */
package app.model;

public interface NewsModelApi {

}
