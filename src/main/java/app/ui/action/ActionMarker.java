/*
 * Declares an empty marker interface with no methods or constants.
 */
package app.ui.action;

public interface ActionMarker {
}
