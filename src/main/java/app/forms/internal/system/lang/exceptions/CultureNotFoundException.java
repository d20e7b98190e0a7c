package app.forms.internal.system.lang.exceptions;

import app.forms.runtime.core.system.ArgumentException;

/**
 * Thrown when no culture data exists for a requested culture; the message names what was looked
 * for.
 */
public class CultureNotFoundException extends ArgumentException {
    /**
     * Extends ArgumentException, so callers that catch that also catch this.
     */
    public CultureNotFoundException(String message) {
        super(message);
    }
}
