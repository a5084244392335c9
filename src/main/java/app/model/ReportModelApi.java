/*
 * Empty interface that types HomePresenter's model, which is cast to ReportModel.
 */
package app.model;

public interface ReportModelApi {
}
