/*
 * Error handler that discards every warning and error; getInstance returns a new instance on each
 * call.
 */
package app.forms.engine.style.css.parser;

public class NullErrorHandler implements ErrorHandler {

    // Ignore warnings
    @Override
    public void warning(CssException ex) {
    }

    // Ignore errors
    @Override
    public void error(CssException ex) {
    }
    
    public static ErrorHandler getInstance()
    {
        return new NullErrorHandler();
    }
}
