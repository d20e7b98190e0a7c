/*
 * Imaging error type built on ManagedException; each constructor passes its message and/or cause
 * straight to the matching superclass constructor.
 */
package app.forms.media.imaging.core.errors;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;

public class ImagingException extends ManagedException {

    public ImagingException() { super(); }

    public ImagingException(String message) { super(message); }

    public ImagingException(String message, Throwable cause) { super(message, cause); }

    public ImagingException(Throwable cause) { super(cause); }
}
