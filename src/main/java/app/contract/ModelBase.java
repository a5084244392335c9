/*
 * Empty interface with no methods, so it asks nothing of implementers.
 */
package app.contract;

public interface ModelBase {

}
