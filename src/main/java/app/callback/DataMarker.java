/*
 * Empty generic marker interface with no methods; ReportDao implements it for ReportBean.
 */
package app.callback;

public interface DataMarker<M> {
}
