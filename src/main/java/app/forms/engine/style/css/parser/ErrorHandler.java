/*
 * Receives CSS problems reported as either warnings or errors.
 */
package app.forms.engine.style.css.parser;

public interface ErrorHandler {
    void warning(CssException ex);
    void error(CssException ex);
}
