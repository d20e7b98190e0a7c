/*
 * Declares a single readiness check that implementers answer as a boolean.
 */
package app.forms.engine.fonts;

public interface CatalogChangeListener {
    boolean isReady();
}
