package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.runtime.core.system.InvalidOperationException;

/**
 * Exception type for proxy configuration errors; both constructors only forward to the base
 * exception.
 */
public class ProxyHost extends InvalidOperationException {

    /**
     * Initializes a new instance of the ProxyHost class.
     *
     */
    public ProxyHost() {
        super();
    }

    /**
     * Initializes a new instance of the ProxyHost class with a specified error message.
     *
     * @param message The error message.
     */
    public ProxyHost(String message) {
        super(message);
    }
}
