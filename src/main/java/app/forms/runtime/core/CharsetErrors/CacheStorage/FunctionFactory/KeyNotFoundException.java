/*
 * Failure exception whose constructor always supplies a fixed missing-key message.
 */
package app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory;

import app.forms.runtime.core.system.SystemFailureException;

public class KeyNotFoundException extends SystemFailureException {

    public KeyNotFoundException() {
        super("The given key was not present in the dictionary.");
    }
}
